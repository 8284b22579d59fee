/*
 * Builds the state of the latest-episodes screen by combining played history, subscribed podcasts,
 * playback state, the player queue and downloads into one list of date headings, announcements and
 * episode rows. observeFeed subscribes to those five sources and reruns buildItems on every
 * emission, after first emitting a loading state. buildItems takes a few items per podcast, sorts
 * them newest first, drops played ones, groups them by formatted date and marks each row with its
 * download and queue status. The other methods pass user actions on to the player, the download
 * manager and the feed repository.
 */
package app.feed4

import app.pelletor.PlayedRepository
import feed.FeedRepository
import io.galletix.core_objects.api.PodcastFeedItem
import io.drarenor.capsule.download.DownloadManager
import latest.FeedItem
import latest.HeadingItem
import latest.LatestEmpty
import latest.LatestItems
import latest.LatestLoading
import latest.LatestNoItems
import latest.LatestRow
import latest.LatestSealedBase
import latest.LatestUseCase
import app.model.Download
import app.model.Played
import app.model.StoredPodcast
import app.navigation2.Navigator
import player.IdleState
import player.PausedState
import player.PlaybackState
import player.PlayingState
import app.player.control.PlayerController
import app.queue3.PlayerQueue
import player.PlayerItem
import app.prefs.SettingsStore
import app.util.formatDate
import app.util.toTrack
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Comparator

class LatestItemsUseCase(
    private val feedItemsRepository: FeedRepository,
    private val playback: PlayerController,
    private val queue: PlayerQueue,
    private val playedDao: PlayedRepository,
    private val navigator: Navigator,
    private val settingsPreferences: SettingsStore,
    private val capsuleDownloadManager: DownloadManager
) : LatestUseCase {

    private fun isItemActive(inlinePlayerState: PlaybackState, feedItem: PodcastFeedItem): Boolean {
        return inlinePlayerState is PausedState && inlinePlayerState.item.title == feedItem.title
                || !(inlinePlayerState is PlayingState && inlinePlayerState.item.title == feedItem.title)
                && inlinePlayerState is IdleState && inlinePlayerState.item.title == feedItem.title
    }

    private fun buildItems(
        history: List<Played>,
        feeds: Triple<List<StoredPodcast>, PlaybackState, List<PlayerItem>>,
        downloads: List<Download>
    ): LatestSealedBase {
        val items = mutableListOf<PodcastFeedItem>()

        feeds.first.forEach {
            // Only the first three entries of each podcast's item list are taken, so a podcast
            // with ten items still adds three.
            items.addAll(it.items.take(3))
        }

        // Sorted by created, descending, so an item created at 200 comes before one created at
        // 100.
        val sorted = items.sortedWith(NewestFirstComparator())

        // This check runs before the played filter, so LatestEmpty means there are no feed items
        // at all. If every item is filtered out and no announcement applies, the result is
        // LatestNoItems.
        if (sorted.isEmpty()) return LatestEmpty

        // An item is kept only if no played entry shares its media URL, and no played entry has
        // both the same author and a published time equal to its created time. Empty history keeps
        // every item.
        val filteredItems = sorted.filter { podcastFeedItem ->
            history.all { it.sourceUrl != podcastFeedItem.media && (it.author != podcastFeedItem.author || it.published != podcastFeedItem.created) }
        }

        val latestRows = mutableListOf<LatestRow>()

        // A linked map keeps insertion order, and because the items arrive newest first, the date
        // groups also come out newest first.
        val itemsGroupedByDate = linkedMapOf<String, MutableList<PodcastFeedItem>>()

        filteredItems.forEach {
            itemsGroupedByDate.getOrPut(it.created.formatDate()) { mutableListOf() }.add(it)
        }

        itemsGroupedByDate.forEach { (createdOn, items) ->
            latestRows.add(HeadingItem(createdOn))
            // Announcements whose formatted creation date equals this heading's string are listed
            // right under that heading.
            latestRows.addAll(WhatsNew.getAnnouncementsCreatedOn(createdOn))
            items.forEach { feedItem ->
                val isActive = isItemActive(feeds.second, feedItem)
                // Status is 0 when no download has this item's media URL as its network location.
                val downloadedStatus = downloads.firstOrNull { it.networkLocation == feedItem.media }?.status ?: 0
                // Queue membership relies on the equality of the PlayerItem built by toTrack.
                val isInQueue = feeds.third.contains(feedItem.toTrack())
                latestRows.add(
                    FeedItem(
                        feedItem = feedItem,
                        isPlaying = isActive,
                        downloaded = downloadedStatus,
                        inQueue = isInQueue
                    )
                )
            }
        }

        // Announcements not already listed under a date go to the top under a "New" heading
        var addedHeading = false
        WhatsNew.getAnnouncements().forEach {
            if (!latestRows.contains(it)) {
                if (!addedHeading) {
                    latestRows.add(0, HeadingItem("New"))
                    addedHeading = true
                }
                latestRows.add(1, it)
            }
        }

        // distinctBy keeps the first row for each id and drops later rows with the same id.
        return if (latestRows.isNotEmpty()) LatestItems(latestRows.distinctBy { it.id }) else LatestNoItems
    }

    /**
     * Emits the sync-in-progress flag. The LATEST strategy keeps only the newest value when the
     * consumer falls behind.
     */
    override fun observeLatest(): Flowable<Boolean> {
        return settingsPreferences.syncInProgressObservable
            .toFlowable(BackpressureStrategy.LATEST)
    }

    override fun observeFeed(): Flowable<LatestSealedBase> {
        val historyObservable =
            playedDao.observeAllPlayed().observeOn(Schedulers.io())
        val feedsObservable =
            feedItemsRepository.observeFeeds().observeOn(Schedulers.io())
        val playbackStateObservable =
            playback.playbackStateFlowable.observeOn(Schedulers.io())
        val queueObservable =
            queue.observeQueue().observeOn(Schedulers.io())

        // combineLatest emits nothing until each of the five sources has emitted at least once.
        // Until then, only the LatestLoading from startWith reaches subscribers.
        return Flowable.combineLatest(
            historyObservable,
            feedsObservable,
            playbackStateObservable,
            queueObservable,
            capsuleDownloadManager.observeDownloads()
        ) { history, feeds, playbackState, queue, downloads ->
            buildItems(
                history = history,
                feeds = Triple(feeds, playbackState, queue),
                downloads = downloads
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .startWith(LatestLoading)
    }

    override fun playItem(item: PodcastFeedItem) {
        playback.togglePlayback(item.toTrack())
    }

    /**
     * Checks the download state off the main thread, then either removes the download or enqueues
     * it. The caller owns the returned Disposable.
     */
    override fun toggleDownload(item: PodcastFeedItem): Disposable {
        return Observable.just(item)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map {
                capsuleDownloadManager.isDownloaded(it.media)
            }
            .flatMap {
                if (it) {
                    capsuleDownloadManager.removeDownload(item.media)
                } else {
                    // PlayerItem.empty() only carries the chain into enqueueDownload for items not yet
                    // downloaded.
                    Observable.just(PlayerItem.empty()).map { capsuleDownloadManager.enqueueDownload(item) }
                }
            }
            .subscribe()
    }

    override fun markAllSeen() {
        feedItemsRepository.refreshFeeds(true)
    }

    /**
     * Returns null when the download manager has no active episode for this media URL. Otherwise
     * it maps each update to its progress.
     */
    override fun observeDownloadProgress(download: FeedItem): Flowable<Int?>? {
        return capsuleDownloadManager.findActiveEpisode(download.feedItem.media)
            ?.let { episodeFlowable ->
                episodeFlowable
                    .map { it.progress }
            }
    }

    internal class NewestFirstComparator : Comparator<PodcastFeedItem> {
        override fun compare(o1: PodcastFeedItem, o2: PodcastFeedItem) =
            compareValues(o2.created, o1.created)
    }
}
