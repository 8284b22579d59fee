/*
 * Builds the rows of the listen screen from played history, downloads, playback state and the
 * latest feed items, all combined on the io scheduler. For each combination it builds a
 * continue-playing block, or just its section row, and then a downloads section row. It also opens
 * the downloads and played screens and starts playback when a recent item is clicked.
 */
package app.feed3

import app.download.dao.DownloadsDao
import app.model.Download
import app.model.Played
import app.navigation2.DownloadsScreen
import app.navigation2.PlayedScreen
import app.navigation2.Navigator
import app.player.control.PlayerController
import app.pelletor.PlayedRepository
import app.util.toTrack
import feed.FeedRepository
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import player.PausedState
import player.PlaybackState
import player.PlayingState
import player.StoppedState
import studio.goodegg.capsule.R

class ListenSectionBuilder(
    private val playedItemsRepository: PlayedRepository,
    private val downloadsDao: DownloadsDao,
    private val playback: PlayerController,
    private val navigator: Navigator,
    private val feedItemsRepository: FeedRepository
) {

    /**
     * Returns a single Section row whose label holds the count, so three downloads give "Downloads
     * (3)".
     */
    private fun buildDownloadsHeader(
        downloadItems: List<Download>
    ): List<ListItem> {
        val size = downloadItems.count()
        return listOf(
            Section(
                "Downloads ($size)",
                R.drawable.ic_download
            )
        )
    }

    /**
     * Returns true only when the player holds an item, whether playing, paused or stopped, with
     * the same sourceUrl as the episode. Any other state returns false.
     */
    private fun matchesPlayback(
        state: PlaybackState,
        episode: Played
    ): Boolean {
        val playerItem = when (state) {
            is PlayingState -> state.item
            is PausedState -> state.item
            is StoppedState -> state.item
            else -> return false
        }
        return episode.sourceUrl == playerItem.sourceUrl
    }

    private fun buildContinueSection(
        items: List<Played>,
        state: PlaybackState
    ): List<ListItem> {
        // Leaves out the episode that is loaded in the player and then keeps at most two. For
        // example, items [A, B, C] with the player on A give [B, C].
        val toVisible = items.filterNot {
            matchesPlayback(state, it)
        }.take(2)
        // The count uses the full list, including the excluded episode. For example, items [A]
        // with the player on A give only "In Progress (1)" and no recent rows.
        if (toVisible.isEmpty()) {
            return listOf(
                Section(
                    "In Progress (${items.count()})",
                    R.drawable.ic_play
                )
            )
        }
        val rv = mutableListOf<ListItem>()
        rv += Heading("Continue playing")
        toVisible.forEach { episode ->
            rv += RecentItem(episode)
        }
        // A heading with an empty title separates the recent rows from the section row, and its id
        // defaults to that empty title.
        rv += Heading("")
        rv += Section(
            "In Progress (${items.count()})",
            R.drawable.ic_play
        )
        return rv
    }

    private fun organiseListenSection(
        data: Quad<List<Played>, List<Download>, PlaybackState, List<Any?>>
    ): List<ListItem> {
        return buildContinueSection(
            data.first, data.third
        ) + buildDownloadsHeader(
            data.second
        )
    }

    fun observeListenSections(): Flowable<List<ListItem>> {
        val recents = playedItemsRepository.observePlayedSummary()
            .observeOn(Schedulers.io())
        val downloads = downloadsDao.getAll()
            .observeOn(Schedulers.io())
        val playback = playback.playbackStateFlowable
            .observeOn(Schedulers.io())
        // Requests the latest two feed items.
        val feed = feedItemsRepository.observeLatestItems(
            2,
        ).observeOn(Schedulers.io())

        // Emits only after all four sources have emitted once, then rebuilds the rows on every
        // change.
        return Flowable.combineLatest(
            recents,
            downloads,
            playback,
            feed
        ) { history, downloads, playback, feed ->
            Quad<List<Played>, List<Download>, PlaybackState, List<Any?>>(history, downloads, playback, feed)
        }.subscribeOn(
            Schedulers.io()
        ).observeOn(
            Schedulers.io()
        ).map {
            organiseListenSection(it)
        }
    }

    /**
     * Navigation results are discarded; the returned Disposable lets the caller cancel it.
     */
    fun openDownloads() = navigator.navigate(
        DownloadsScreen
    ).subscribe()

    fun openPlayed() = navigator.navigate(
        PlayedScreen
    ).subscribe()

    /**
     * Only RecentItem clicks do anything: they play the item from its stored currentPosition.
     * Every other row type is ignored.
     */
    fun onItemClicked(listenItem: ListItem) {
        when (listenItem) {
            is RecentItem -> {
                val toTrack = listenItem.recentItem.toTrack()
                playback.playItemAt(
                    listenItem.recentItem.currentPosition,
                    toTrack
                )
            }
            else -> {}
        }
    }

}
