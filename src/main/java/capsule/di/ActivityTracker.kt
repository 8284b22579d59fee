/*
 * Tracks the most recently resumed activity through a weak reference and hands it out as a Single.
 * The Single fails with IllegalStateException once that activity has been garbage collected.
 */
package capsule.di

import android.app.Activity
import android.app.Application
import io.reactivex.Single
import java.lang.ref.WeakReference

/**
 * Keeps a weak reference to the most recently resumed activity.
 */
class ActivityTracker(application: Application) : ComponentProvider, ActivityLifecycleListener {

    private lateinit var weakActivity: WeakReference<Activity>

    override fun getActivity(): Single<Activity> = weakActivity.get()?.let { Single.just(it) }
        ?: Single.error<Activity>(IllegalStateException("No activity available"))

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        // Reading an uninitialized lateinit property throws, so this check lets the first resume
        // skip the clear.
        if (::weakActivity.isInitialized) {
            weakActivity.clear()
        }
        weakActivity = WeakReference(activity)
    }
}
