package syncfactory

import androidx.core.os.bundleOf
import link.SyncLink
import syncmanagement.SyncManagementView

/** Makes the sync management fragment; a launch deep link travels in its arguments. */
object SyncManagementViewFactory {

    fun create(syncLink: SyncLink?): SyncManagementView = SyncManagementView().apply {
        if (syncLink != null) {
            arguments = bundleOf(
                SyncManagementView.ARG_TOKEN to syncLink.token,
                SyncManagementView.ARG_TIMESTAMP to syncLink.timestamp
            )
        }
    }
}
