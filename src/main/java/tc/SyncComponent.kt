package tc

import syncmanagement.SyncManagementView

/**
 * Implemented by the application; fills the injectable members of a SyncManagementView.
 */
interface SyncComponent {
    fun inject(fragment: SyncManagementView)
}
