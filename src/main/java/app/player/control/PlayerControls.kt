/*
 * Gives callers a Flowable of player states to observe.
 */
package app.player.control

import io.reactivex.Flowable
import player.PlayerState

interface PlayerControls {
    fun observePlayerState(): Flowable<PlayerState>
}
