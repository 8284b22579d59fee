/*
 * Shows a message resource through DressCodeManager on the current activity, blocking the calling
 * thread until the ComponentProvider emits one.
 */
package app.navigation2

import android.app.Activity
import capsule.di.ComponentProvider
import messages.DressCodeManager

class MessagePresenter(private val activityContainer: ComponentProvider) {

    fun showMessage(messageRes: Int) {
        activityContainer.activity.blockingGet().let { activity ->
            DressCodeManager.show(activity as Activity, messageRes)
        }
    }
}
