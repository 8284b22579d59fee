/*
 * Resource ids for the two button labels of the sync screen.
 */
package sync

import studio.goodegg.capsule.R

object SyncStrings {
    val firstButton = R.string.sync_show_qr_code
    val secondButton = R.string.sync_delete_account
}
