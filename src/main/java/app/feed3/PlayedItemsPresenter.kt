/*
 * Builds the played-history screen state and forwards playback commands to the player controller.
 * observePlayed joins the stored played list with the player's state, and sortPlayed turns each
 * combined pair into date headings, each followed by that date's items. Each item is ranked
 * against the current playback state. The other methods are one-shot calls: savePlayed writes
 * through the repository and the rest go straight to the controller.
 */
package app.feed3

import app.model.Played
import app.player.control.PlayerController
import app.pelletor.PlayedRepository
import app.util.formatDate
import app.util.toTrack
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import player.IdleState
import player.PausedState
import player.PlaybackState
import player.PlayingState

@Suppress("CheckResult")
class PlayedItemsPresenter(
    private val playedItemsRepository: PlayedRepository,
    private val playbackDispatcher: PlayerController
) {

    fun observePlayed(): Flowable<HistoryState> {

        // combineLatest emits nothing until both the repository and the player have emitted once,
        // then one result per change from either; an empty played list becomes EmptyState.
        return Flowables.combineLatest(
            playedItemsRepository.observePlayedSummary().observeOn(Schedulers.io()),
            playbackDispatcher.playbackStateFlowable.observeOn(Schedulers.io())
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(this::sortPlayed)
            .map { items ->
                if (items.isEmpty()) EmptyState
                else PlayedState(items)
            }
    }

    suspend fun savePlayed(item: PlayedItem) {
        // Only the copy gets status 1; the passed item keeps its old value.
        val played = item.played.copy(status = 1)
        playedItemsRepository.savePlayedEntry(played)
    }

    fun resetPlayback() {
        this.playbackDispatcher.pause()
    }

    fun updatePlayed(played: Played) {
        this.playbackDispatcher.playItemAt(played.currentPosition, played.toTrack())
    }

    fun clearPlayed() {
        this.playbackDispatcher.resume()
    }

    private fun sortPlayed(pair: Pair<MutableList<Played>, PlaybackState>): List<PlaybackEntry> {
        // mutableSetOf keeps insertion order, so each heading stays ahead of its entries, and
        // equal entries are stored once.
        val list = mutableSetOf<PlaybackEntry>()

        // groupBy keeps dates in first-seen order, e.g. dates A, B, A give heading A, items 1 and
        // 3, then heading B, item 2.
        pair.first.groupBy { it.played.formatDate() }.forEach { heading, entries ->
            list.add(PlayedHeading(heading))
            entries.forEach {
                list.add(PlayedItem(it, rankOf(pair.second, it), it.total))
            }
        }

        return list.toList()
    }

    private fun rankOf(state: PlaybackState, played: Played): Int {
        // Matches on title alone: 0 when paused, 1 when playing, 4 when idle, and 5 otherwise,
        // including any title mismatch.
        return when {
            state is PausedState
                    && state.item.title == played.title -> 0
            state is PlayingState
                    && state.item.title == played.title -> 1
            state is IdleState
                    && state.item.title == played.title -> 4
            else -> 5
        }
    }
}
