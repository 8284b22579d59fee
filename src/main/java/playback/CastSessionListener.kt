/*
 * Wraps a PlaybackController for callers and moves playback between a standard SessionPlayer and a
 * Cast SessionPlayer as Cast sessions change. The player-control methods and properties forward
 * straight to the controller, while the session callbacks choose which player the controller
 * drives. A started session hands over with resume set, and a resumed session hands over without
 * it. An ended session or a failed resume returns to the standard player, and the other callbacks
 * do nothing.
 */
package playback

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import io.reactivex.Observable
import player.PlaybackParams
import player.PlaybackState
import player.PlayerItem
import player2.SessionPlayer

class CastSessionListener internal constructor(
    private val playbackController: PlaybackController,
    private val standardPlayer: SessionPlayer,
    private val castPlayer: SessionPlayer,
    castContext: CastContext
) : SessionManagerListener<Session> {

    /**
     * Registering in init means this listener receives session events from construction on; the ?.
     * call skips registration when sessionManager is null.
     */
    init {
        castContext.sessionManager?.addSessionManagerListener(this)
    }

    fun release() {
        playbackController.release()
    }

    fun getStateSubject(): Observable<PlaybackState> {
        return playbackController.stateSubject
    }

    val currentItem get() = playbackController.currentItem

    /**
     * Widens the controller's Int millisecond position to Long.
     */
    val position get() = playbackController.playerState.currentPosition.toLong()

    val exoPlayer: ExoPlayer get() = playbackController.playback.getPlayer()!!

    val playerState get() = playbackController.playerState

    val itemDuration get() = playbackController.currentItem.type

    fun pause() = playbackController.pause()

    fun play() = playbackController.play()

    fun loadItem(playerItem: PlayerItem) = playbackController.loadItem(playerItem)

    fun seekBackward(seekAmountMS: Int) = playbackController.seekBackward(seekAmountMS)

    fun seekForward(seekAmountMS: Int) = playbackController.seekForward(seekAmountMS)

    fun seekTo(timestampMS: Int) = playbackController.seekTo(timestampMS)

    fun setParams(params: PlaybackParams) = playbackController.setParams(params)

    fun stop() = playbackController.stop()

    // SessionManagerListener implementation

    override fun onSessionEnded(session: Session, error: Int) {
        // Returning to the standard player takes the non-resume path, so local playback is
        // prepared at the last Cast position and left paused.
        playbackController.switchPlayback(standardPlayer);
    }

    override fun onSessionEnding(session: Session) { }

    override fun onSessionResumeFailed(session: Session, error: Int) {
        playbackController.switchPlayback(standardPlayer)
    }

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        // Without resume, the Cast player is prepared, seeked to the previous position and then
        // paused, whatever state the local player was in.
        playbackController.switchPlayback(castPlayer)
    }

    override fun onSessionResuming(session: Session, sessionId: String) { }

    override fun onSessionStartFailed(session: Session, error: Int) { }

    override fun onSessionStarted(session: Session, sessionId: String) {
        // With resume, an item that was paused locally is seeked and then prepared on the Cast
        // player, with no pause call; any other state goes through prepare, seek and pause.
        playbackController.switchPlayback(castPlayer, resume = true);
    }

    override fun onSessionStarting(session: Session) { }

    override fun onSessionSuspended(session: Session, reason: Int) { }

}
