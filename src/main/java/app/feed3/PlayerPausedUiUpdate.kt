/*
 * Paused-player UI update with item, progress event and a private next item.
 */
package app.feed3

import app.player.control.PlayerProgressEvent
import player.PlayerItem

data class PlayerPausedUiUpdate(
    val item: PlayerItem,
    val progress: PlayerProgressEvent,
    private val next: PlayerItem?,
) : PlayerUiUpdate()
