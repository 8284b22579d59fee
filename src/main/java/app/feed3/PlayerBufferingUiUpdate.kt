/*
 * Player update for a buffering item, with the following item if any.
 */
package app.feed3

import player.PlayerItem

data class PlayerBufferingUiUpdate(val item: PlayerItem, val next: PlayerItem?) : PlayerUiUpdate()
