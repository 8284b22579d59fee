/*
 * Wraps a queued PlayerItem as a list entry identified by its id.
 */
package playlist

import player.PlayerItem

data class QueueItem(
    val item: PlayerItem
): ListEntry() {
    override val id: Any
        get() = item.id
}
