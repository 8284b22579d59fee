/*
 * Supplies empty defaults for every activity lifecycle callback except resume, so implementers
 * such as ActivityTracker need to override only onActivityResumed.
 */
package capsule.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks with empty defaults for everything except [onActivityResumed].
 */
interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    /**
     * Ignores outState, so implementers add nothing to the saved bundle.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
