/*
 * Classifies playback states as active, and items, null included, as video.
 */
package player

fun PlaybackState.isActivePlayback() = this is PlayingState || this is PausedState || this is IdleState

fun PlayerItem?.isVideoItem() = this != null && type == 2
