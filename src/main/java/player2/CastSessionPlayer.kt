package player2

import com.google.android.exoplayer2.ExoPlayer
import player.PlaybackParams
import player.PlaybackState
import player.PlayerItem
import player.PlayerState

/**
 * A player the playback controller drives: the local ExoPlayer one or the Cast one.
 */
interface CastSessionPlayer {
    var listener: Listener?
    fun setPlaybackParams(params: PlaybackParams)
    fun prepare(playerItem: PlayerItem)
    fun seekTo(position: Int)
    fun play()
    fun pause()
    fun stop()
    fun release()
    fun getPlayer(): ExoPlayer? = null
    val playerState: PlayerState

    interface Listener {
        fun onStateChanged(state: PlaybackState)
    }
}

typealias SessionPlayer = CastSessionPlayer
