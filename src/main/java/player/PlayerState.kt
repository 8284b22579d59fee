/*
 * Immutable snapshot of position, duration, state, speed and silence trimming.
 */
package player

data class PlayerState(
        val currentPosition: Int,
        val playbackDuration: Int,
        val currentState: PlaybackState,
        val playbackSpeed: Float = 1f,
        val trimSilence: Boolean = false
)
