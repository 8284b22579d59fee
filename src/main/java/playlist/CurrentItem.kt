/*
 * Wraps a PlayerItem as a list entry identified by its id.
 */
package playlist

import player.PlayerItem

data class CurrentItem(
    val item: PlayerItem
): ListEntry() {
    override val id: Any
        get() = item.id
}
