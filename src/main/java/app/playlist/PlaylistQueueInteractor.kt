/*
 * Builds the queue screen's rows by combining the player queue with the playback state, so a
 * change in either rebuilds the whole list. The rows are then wrapped as loaded state, loading is
 * emitted first, and a failure ends the stream with an error state. Reorder, play-from-queue and
 * clear requests go to the queue, the player controller and the navigator.
 */
package app.playlist

import app.navigation2.Navigator
import app.navigation2.ClearQueueAction as OpenPlaylist
import app.player.control.PlayerController
import app.queue3.PlayerQueue
import io.reactivex.rxkotlin.Flowables
import io.reactivex.Flowable
import io.reactivex.functions.Function
import player.BufferingState
import player.EmptyState
import player.ErrorState
import player.IdleState
import player.IdleState2
import player.PausedState
import player.PlaybackItemWrapper
import player.PlaybackState
import player.PlayerItem
import player.PlayingState
import player.StoppedState
import playlist.CurrentItem
import playlist.ListEntry
import playlist.PlaylistError
import playlist.PlaylistLoaded
import playlist.PlaylistLoading
import playlist.PlaylistState
import playlist.PlaylistUseCase
import playlist.QueueHeading
import playlist.QueueItem

class PlaylistQueueInteractor(
    private val playerQueue: PlayerQueue,
    private val playback: PlayerController,
    private val navigator: Navigator
) : PlaylistUseCase {

    override fun observeQueueState(): Flowable<PlaylistState> =
        Flowables.combineLatest(
            playerQueue.observeQueue(),
            playback.playbackStateFlowable
        )
            .map { (items, state) ->
                buildList<ListEntry> {
                    // The now-playing rows appear only when the state carries an item, so
                    // buffering, error, EmptyState and IdleState2 show none.
                    extractTrack(state)?.let { now ->
                        add(QueueHeading("NOW PLAYING"))
                        add(CurrentItem(now))
                    }

                    // With an empty queue this heading follows any now-playing rows, e.g. NOW
                    // PLAYING, current, NOTHING IN QUEUE.
                    if (items.isEmpty()) {
                        add(QueueHeading("NOTHING IN QUEUE"))
                    }

                    // For three queued items the rows run UP NEXT, first, QUEUE, second, third; a
                    // single item gets no QUEUE heading.
                    items.forEachIndexed { i, item ->
                        when (i) {
                            // ── First queue item is the Up Next item ──
                            0 -> {
                                add(QueueHeading("UP NEXT"))
                                add(QueueItem(item))

                                // ONLY THEN include the QUEUE heading if more items exist
                                // (This doesn't affect indexes — it's just insertion here)
                                if (items.size > 1) {
                                    add(QueueHeading("QUEUE"))
                                }
                            }

                            // ── Remaining queue items ──
                            else -> {
                                add(QueueItem(item))
                            }
                        }
                    }
                }
            }
            // A copy the queue screen's adapter can reorder in place while a row is dragged.
            .map { QueueListMapper.toPlaylistState(it.toMutableList()) }
            .onErrorResumeNext(Function { ErrorFallbackMapper.fallbackState(it) })
            .startWith(PlaylistLoading)


    /**
     * Only the wrapped items are passed on, in the given order; heading rows cannot be part of
     * this list.
     */
    override fun reorderQueue(newOrder: List<QueueItem>) {
        playerQueue.reorder(newOrder.map(QueueItem::item))
    }

    override fun playFromQueue(queueItem: QueueItem) {
        playerQueue.remove(queueItem.item)
        playback.togglePlayback(queueItem.item)
    }

    override fun clearQueue() {
        // Clearing is left to the navigator action imported under the OpenPlaylist alias;
        // subscribing starts it and its result is ignored here.
        navigator.handleAction(OpenPlaylist).subscribe()
    }

    // ============================================================
    // MAPPERS
    // ============================================================

    private object QueueListMapper {
        fun toPlaylistState(list: List<ListEntry>): PlaylistState = PlaylistLoaded(list)
    }

    /**
     * The throwable is dropped and the stream is replaced by a single PlaylistError, so later
     * queue or playback changes are no longer emitted.
     */
    private object ErrorFallbackMapper {
        fun fallbackState(@Suppress("UNUSED_PARAMETER") t: Throwable) =
            Flowable.just<PlaylistState>(PlaylistError)
    }

    /**
     * The when has no else, so a new PlaybackState subtype needs a branch here.
     */
    private fun extractTrack(state: PlaybackState): PlayerItem? = when (state) {
        is PlayingState -> state.item
        is PausedState -> state.item
        is BufferingState -> null
        is PlaybackItemWrapper -> state.item
        is IdleState -> state.item
        EmptyState -> null
        is ErrorState -> null
        IdleState2 -> null
    }
}
