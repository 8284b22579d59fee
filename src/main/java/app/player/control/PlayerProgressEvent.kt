/*
 * Holds item duration and position, plus trim-silence and speed, which default to off and zero.
 */
package app.player.control

data class PlayerProgressEvent(
    val itemDuration: Int,
    val currentPosition: Int,
    val trimSilence: Boolean = false,
    val playbackSpeed: Float = 0.0f
)
