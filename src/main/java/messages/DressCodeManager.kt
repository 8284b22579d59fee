package messages

import android.app.Activity
import android.widget.Toast

object DressCodeManager {

    /**
     * Shows the string resource as a short message over the activity.
     */
    fun show(activity: Activity, messageRes: Int) {
        Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show()
    }
}
