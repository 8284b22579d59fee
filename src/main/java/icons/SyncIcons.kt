/*
 * Exposes the drawable resource id shown as the sync account icon.
 */
package icons

import studio.goodegg.capsule.R

object SyncIcons {
    val accountIcon = R.drawable.ic_sync_account
}
