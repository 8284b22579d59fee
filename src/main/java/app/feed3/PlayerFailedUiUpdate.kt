/*
 * Player update for a failed item, with its progress event and the following item.
 */
package app.feed3

import app.player.control.PlayerProgressEvent
import player.PlayerItem

data class PlayerFailedUiUpdate(
    val item: PlayerItem,
    val progress: PlayerProgressEvent,
    val next: PlayerItem?,
) : PlayerUiUpdate()
