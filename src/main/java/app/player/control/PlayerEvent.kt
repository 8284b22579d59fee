/*
 * Pairs an event kind with an optional item, which defaults to null.
 */
package app.player.control

import player.PlayerItem

data class PlayerEvent(val event: PlayerEventKind, val item: PlayerItem? = null)
