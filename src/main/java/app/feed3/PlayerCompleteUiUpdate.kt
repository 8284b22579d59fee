/*
 * Player update for a finished item, with the following item if any.
 */
package app.feed3

import player.PlayerItem

data class PlayerCompleteUiUpdate(val item: PlayerItem, val next: PlayerItem?) : PlayerUiUpdate()
