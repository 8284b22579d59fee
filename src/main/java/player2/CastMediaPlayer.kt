/*
 * Plays a PlayerItem on the current Cast session's remote media client. prepare and release do
 * their session work on the main looper. A seekTo made before any item exists is kept in
 * pendingPosition, which the next load uses and then clears. Progress from the remote client
 * arrives every second into progressState, and playerState returns it with the latest state.
 */
package player2

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import player.IdleState
import player.IdleState2
import player.PausedState
import player.PlaybackItemWrapper
import player.PlaybackParams
import player.PlaybackState
import player.PlayerItem
import player.PlayerState
import player.PlayingState

/**
 * A [CastSessionPlayer] implementation that uses Cast to play media.
 */
class CastMediaPlayer(private val castContext: CastContext) : CastSessionPlayer {

  override var listener: CastSessionPlayer.Listener? = null
  /**
   * Last state given to updateState. It is sent to the listener and merged into playerState.
   */
  private var state: PlaybackState = IdleState2

  /**
   * Position and duration from the last progress callback, with the state current at that moment.
   */
  private var progressState  = PlayerState(0,0, IdleState2)

  private var pendingPosition: Int = 0

  var currentItem: PlayerItem? = null
    private set

  /**
   * The remote client reports Longs, which are narrowed to Int here.
   */
  private val progressCallback: (currentPosition: Long, Duration: Long) -> Unit = { position, duration ->
    progressState = PlayerState(position.toInt(), duration.toInt(), state)
  }

  // One listener instance, so that removing it matches the registered one.
  private val progressListener = RemoteMediaClient.ProgressListener { position, duration ->
    progressCallback(position, duration)
  }

  override fun setPlaybackParams(params: PlaybackParams) {

  }

  private fun buildMediaInfo(playerItem: PlayerItem): MediaInfo {
    val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK).apply {
      putString(MediaMetadata.KEY_TITLE, playerItem.title)
      addImage(WebImage(Uri.parse(playerItem.imageUrl)))
    }
    return MediaInfo.Builder(playerItem.sourceUrl)
      .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
      .setContentType("audio/mp3")
      .setMetadata(metadata)
      .build()
  }

  override fun prepare(playerItem: PlayerItem) {
    updateState(IdleState(playerItem))

    // currentItem is set only when this posted block runs, so calls made before then still see the
    // previous item.
    Handler(Looper.getMainLooper()).post {
      currentItem = playerItem
      // Without a Cast session nothing is loaded and the state stays at IdleState.
      getRemoteMediaClient()
        ?.let {
          // Removing the listener first keeps repeated prepare calls from registering it twice.
          it.removeProgressListener(progressListener)
          it.addProgressListener(progressListener, 1000)
          it.load(
            buildMediaInfo(playerItem),
            MediaLoadOptions.Builder().setPlayPosition(pendingPosition.toLong()).build()
          )
          updateState(PausedState(playerItem))
          // A pending seek applies to one load only.
          pendingPosition = 0
        }
    }
  }

  private fun updateState(state: PlaybackState) {
    this.state = state
    listener?.onStateChanged(state)
  }

  override fun seekTo(position: Int) {
    // With no item yet, the position waits for the next prepare. For example, seekTo(30000)
    // followed by prepare starts the load at 30000 ms.
    val playerItem = currentItem
    if (playerItem == null) {
      pendingPosition = position;
      return;
    }

    updateState(PausedState(playerItem));
    getRemoteMediaClient()?.seek(position.toLong())
  }

  override fun play() {
    val playerItem = currentItem
    if (playerItem == null) return

    getRemoteMediaClient()?.play()
    updateState(PausedState(playerItem))
  }

  override fun getPlayer(): ExoPlayer? {
    return super<CastSessionPlayer>.getPlayer()
  }

  override fun release() {
    Handler(Looper.getMainLooper()).post {
      currentItem = null
      getRemoteMediaClient()?.removeProgressListener(progressListener)
      getRemoteMediaClient()?.stop()
      // Also ends the Cast session, with true asking the framework to stop casting on the
      // receiver.
      castContext.sessionManager?.endCurrentSession(true)
    }
  }

  override val playerState: PlayerState
    get() {
      return progressState.copy(
        currentState = state
      )
    }

  override fun pause() {
    val item = currentItem ?: return

    updateState(PlayingState(item))
    getRemoteMediaClient()?.pause()
  }

  override fun stop() {
    val playerItem = currentItem ?: return

    updateState(PlaybackItemWrapper(playerItem))
    getRemoteMediaClient()?.stop()
  }

  private fun getRemoteMediaClient(): RemoteMediaClient? {
    return castContext.sessionManager?.currentCastSession?.remoteMediaClient
  }
}
