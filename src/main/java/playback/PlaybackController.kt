/*
 * Keeps one active SessionPlayer, the loaded PlayerItem and a BehaviorSubject of PlaybackState,
 * and routes control calls to the active player. The controller registers itself as each player's
 * listener, so player state changes flow into the subject, which starts at IdleState2.
 * switchPlayback releases the old player and replays the current item and position on the new one.
 * Seek and parameter calls are ignored unless the player reports paused, playing or idle.
 */
package playback

import io.reactivex.subjects.BehaviorSubject
import player.IdleState
import player.IdleState2
import player.PausedState
import player.PlaybackParams
import player.PlaybackState
import player.PlayerItem
import player.PlayingState
import player2.CastSessionPlayer
import player2.SessionPlayer

internal class PlaybackController(playback: SessionPlayer) : CastSessionPlayer.Listener {

    var playback = playback
        private set

    /**
     * A BehaviorSubject replays the latest state to new subscribers, so observers that join late
     * still receive the current state.
     */
    val stateSubject = BehaviorSubject.createDefault<PlaybackState>(IdleState2)

    var currentItem = PlayerItem.empty()
        private set

    init {
        playback.listener = this
    }

    override fun onStateChanged(state: PlaybackState) {
        stateSubject.onNext(state)
    }

    // Player API

    fun release() {
        playback.stop()
        playback.release()
    }

    val playerState get() = playback.playerState

    /**
     * Only PausedState, PlayingState and IdleState count; any other state, IdleState2 included,
     * turns seeks and setParams into no-ops.
     */
    private fun hasActiveMedia(): Boolean = with(playerState.currentState) {
        this is PausedState || this is PlayingState || this is IdleState
    }

    fun pause() {
        // Nothing loaded yet
        if(currentItem.sourceUrl.isEmpty()) return
        playback.pause()
    }

    fun play() {
        // Nothing loaded yet
        if(currentItem.sourceUrl.isEmpty()) return
        playback.play()
    }

    fun loadItem(playerItem: PlayerItem) {
        currentItem = playerItem
        // The IdleState carrying the new item is emitted before prepare, so observers see the item
        // before the player reports its own state changes.
        stateSubject.onNext(IdleState(currentItem))
        playback.prepare(currentItem)
    }

    fun switchPlayback(playback: SessionPlayer, resume: Boolean = false) {
        // Captured before the old player is released, so its state and position can be replayed on
        // the new player.
        val previousState = playerState
        this.playback.release()
        // Moving the listener to the new player keeps onStateChanged feeding stateSubject.
        this.playback = playback.apply { listener = this@PlaybackController }
        if(resume && previousState.currentState is PausedState) {
            this.playback.seekTo(previousState.currentPosition)
            this.playback.prepare(currentItem)
        } else {
            this.playback.prepare(currentItem)
            this.playback.seekTo(previousState.currentPosition)
            this.playback.pause()
        }
    }

    fun seekBackward(seekAmountMS: Int) {
        if(!hasActiveMedia()) return
        // Example: at 30000 ms, seekBackward(10000) calls seekTo(20000), which checks
        // hasActiveMedia again before seeking.
        seekTo(playerState.currentPosition - seekAmountMS)
    }

    fun seekForward(seekAmountMS: Int) {
        if(!hasActiveMedia()) return
        seekTo(playerState.currentPosition + seekAmountMS)
    }

    fun seekTo(timestampMS: Int) {
        if(!hasActiveMedia()) return
        playback.seekTo(timestampMS)
    }

    fun setParams(params: PlaybackParams) {
        if(!hasActiveMedia()) return
        playback.setPlaybackParams(params)
    }

    fun stop() {
        playback.stop()
    }

}
