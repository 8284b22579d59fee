/*
 * Turns user actions on a podcast feed screen into calls on the playback controller, download
 * manager, navigator and the subscription and played-history repositories. Writes run on the IO
 * dispatcher, and subscribe, unsubscribe and mark-as-played each end by sending BackupAction to
 * the navigator. observeFeedItems joins six reactive sources (played history, downloads, the feed,
 * the stored sort order, playback state and the queue) into one screen state. buildFeedState
 * filters and sorts the episodes, groups them by year and tags each row with rank, download
 * status, progress and queue membership.
 */
package app.feed3

import android.text.Html
import app.feed2.PodcastStore
import feed.Feed
import app.model.Download
import app.model.Played
import app.model.Subscription
import app.navigation2.DownloadAction as EpisodeSheetAction
import app.navigation2.BackupAction
import app.navigation2.Navigator
import app.navigation2.PodcastDetailsAction
import app.player.control.PlayerController
import app.pelletor.PlayedRepository
import app.prefs.UiPreferences
import app.util.formatYear
import app.util.toDownloadProgress
import app.util.toTrack
import feed.FeedRepository
import feed.SubscriptionsRepository
import metrics.Event
import metrics.Metrics
import io.galletix.core_objects.api.PodcastFeed
import io.galletix.core_objects.api.PodcastFeedItem
import io.drarenor.capsule.download.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import player.IdleState
import player.PausedState
import player.PlaybackState
import player.PlayerItem
import player.PlayingState
import share.ShareFeedAction
import java.util.concurrent.TimeUnit
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Holds no mutable state of its own; every method delegates to the injected collaborators, so
 * calls can come in any order.
 */
class FeedActions(
    private val feedRepo: FeedRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val playedItemsRepository: PlayedRepository,
    private val feedItemsDao: PodcastStore,
    private val playback: PlayerController,
    private val capsuleDownloadManager: DownloadManager,
    private val shareManager: ShareFeedAction,
    private val uiPreferences: UiPreferences,
    private val metrics: Metrics,
    private val navigator: Navigator
) {

    fun deleteDownload(feedItem: PodcastFeedItem) =
        capsuleDownloadManager.findActiveEpisode(feedItem.media)

    /**
     * Saves the episode's progress record and then requests a backup, both off the main thread.
     */
    suspend fun markAsPlayed(item: PodcastFeedItem) =
        withContext(Dispatchers.IO) {
            playedItemsRepository.savePlayedEntry(item.toDownloadProgress())
            navigator.handleAction(BackupAction)
        }

    fun openEpisodeSheet(podcastFeedItem: PodcastFeedItem) =
        navigator.navigate(PodcastDetailsAction(podcastFeedItem))

    fun resumePlayback() = playback.resume()

    /**
     * A non-null resumePosition starts the track at that position via playItemAt; otherwise
     * togglePlayback decides whether to start or stop it.
     */
    fun playEpisode(feedItem: FeedItem) {
        val track = feedItem.item.toTrack()
        if (feedItem.resumePosition != null) {
            playback.playItemAt(feedItem.resumePosition.toInt(), track)
        } else {
            playback.togglePlayback(track)
        }
    }

    /**
     * Lower numbers mean the episode is more active in the player. The match is by title alone, so
     * two episodes with the same title get the same rank. A paused match gives 0, a playing match
     * 1, an idle match 4, and anything else 5.
     */
    private fun rankOf(state: PlaybackState, item: PodcastFeedItem) = when {
        state is PausedState && state.item.title == item.title -> 0
        state is PlayingState && state.item.title == item.title -> 1
        state is IdleState && state.item.title == item.title -> 4
        else -> 5
    }

    fun removeFromQueue(feedItem: PodcastFeedItem) {
        val track = feedItem.toTrack()
        playback.removeItem(track)
    }

    // Status 0 is an episode in progress, 1 a completed one.
    private fun progressLabel(played: Played): String? {
        return when (played.status) {
            // Integer percentage of the duration. For example, position 30 of duration 120 gives
            // 30*100/120 = 25, so "25% Played". A zero or negative duration returns null instead
            // of dividing by zero.
            0 -> if (played.playbackDuration > 0) "${played.currentPosition * 100 / played.playbackDuration}% Played" else null
            1 -> "Complete"
            else -> null
        }
    }


    fun setSortOrder(feed: Feed, sortOrder: Int) =
        uiPreferences.setSubscriptionCount(feed.feedUrl, sortOrder)

    fun stopPlayback() = playback.pause()

    fun shareFeed(feed: Feed) = shareManager.shareFeed(feed)

    /**
     * Only the first subscription for the URL is read, and it becomes a (notify, autoDownload)
     * pair. An empty list yields (false, false) because both null checks fail.
     */
    fun loadFeedByUrl(feedUrl: String) = subscriptionsRepository
        .observeByFeedUrl(feedUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map { list -> list.firstOrNull().let { (it?.notify == true) to (it?.autoDownload == true) } }
        .onErrorReturn {
            // Any upstream error is also turned into (false, false) instead of ending the stream
            // with an error.
            false to false
        }

    suspend fun subscribeToFeed(feed: Feed) =
        withContext(Dispatchers.IO) {
            val subscription = Subscription(
                feedUrl = feed.feedUrl,
                title = feed.title,
                artist = feed.artist,
                imageUrl = feed.imageUrl,
                slug = feed.slug
            )
            // blockingGet waits for the insert to finish, so the backup request below only runs
            // after the subscription is stored.
            val result = subscriptionsRepository.createSubscription(subscription).blockingGet()
            navigator.handleAction(BackupAction)
        }

    /**
     * Emits true while at least one subscription row exists for the URL, and false on an empty
     * list or on error.
     */
    fun observeFeedAvailable(feedUrl: String) = subscriptionsRepository
        .observeByFeedUrl(feedUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map { list -> list.isNotEmpty() }
        .onErrorReturn { false }

    suspend fun setAutoDownload(autoDownload: Boolean, feed: Feed) {
        withContext(Dispatchers.IO) {
            val subscription = subscriptionsRepository.loadSubscription(feed.feedUrl)
            // If no subscription is stored for the feed, nothing is written, so the setting cannot
            // be turned on for a feed that is not subscribed.
            if (subscription != null) {
                subscriptionsRepository.saveSubscription(subscription.copy(autoDownload = autoDownload))
            }
        }

    }

    suspend fun setNotificationsEnabled(notificationsEnabled: Boolean, feed: Feed) {
        withContext(Dispatchers.IO) {
            val subscription = subscriptionsRepository.loadSubscription(feed.feedUrl)
            if (subscription != null) {
                subscriptionsRepository.saveSubscription(subscription.copy(notify = notificationsEnabled))
            }

        }
    }

    /**
     * Removes the subscription, then deletes the stored feed record by slug, then requests a
     * backup, in that order.
     */
    suspend fun unsubscribeFromFeed(feed: Feed) =
        withContext(Dispatchers.IO) {
            val subscription = Subscription(
                feedUrl = feed.feedUrl,
                title = feed.title,
                artist = feed.artist,
                imageUrl = feed.imageUrl
            )
            subscriptionsRepository.removeSubscription(subscription).blockingGet()
            feedItemsDao.deleteRecord(feed.slug)
            navigator.handleAction(BackupAction)
        }

    // 101 reverses the order, 102 keeps downloaded episodes only, 103 hides completed episodes.
    private fun applyFilter(
        items: List<PodcastFeedItem>,
        sortOrder: Int,
        downloads: List<Download>,
        played: List<Played>
    ): List<PodcastFeedItem> {
        return when (sortOrder) {
            101 -> items.reversed()
            // An episode is kept only when some download's networkLocation equals its media URL.
            102 -> items.filter { item -> downloads.any { it.networkLocation == item.media } }
            103 -> {
                val inProgress = played.filter { it.status == 1 }
                items.filter { item ->
                    !inProgress.any {
                        // Any one of source URL, title or publish date matching a completed record
                        // is enough to hide the episode.
                        it.sourceUrl == item.media || it.title == item.title || it.published == item.created
                    }
                }
            }
            else -> items
        }
    }

    private fun updateSubscription(feed: PodcastFeed) {
        // Only visible feeds are written back. The stored subscription gets the feed's current
        // slug, and nothing is written when no subscription exists.
        if (feed.visible) {
            val persistedSubscription = subscriptionsRepository.findSubscription(feed.feedUrl)
            if (persistedSubscription != null) {
                subscriptionsRepository.saveSubscription(
                    persistedSubscription.copy(slug = feed.slug)
                )
            }
        }
    }

    /**
     * Each track is passed to queueNext one at a time, in list order.
     */
    fun addAllToQueue(feedItems: List<FeedItem>) {
        feedItems.forEach {
            val track = it.item.toTrack()
            playback.queueNext(track)
        }
    }

    /**
     * Uses queueLast, while enqueueNext below uses playOrQueue. Both record the same "addToQueue"
     * metric.
     */
    fun addToQueue(item: PodcastFeedItem) {
        metrics.track(Event.Named("addToQueue"))
        val track = item.toTrack()
        playback.queueLast(track)
    }

    fun enqueueNext(feedItem: PodcastFeedItem) {
        metrics.track(Event.Named("addToQueue"))
        val track = feedItem.toTrack()
        playback.playOrQueue(track)
    }

    fun downloadEpisode(feedItem: PodcastFeedItem) =
        capsuleDownloadManager.removeDownload(feedItem.media)

    fun cancelDownload(item: PodcastFeedItem) =
        capsuleDownloadManager.deleteDownloadedFile(item.media)

    fun navigateToEpisodeDetail(feedItem: PodcastFeedItem) =
        navigator.handleAction(EpisodeSheetAction(feedItem))

    /**
     * The map step calls updateSubscription on every feed emission, so each feed update also
     * writes to the subscription store. The 100 ms debounce passes on only the last of a quick
     * burst of feed emissions.
     */
    fun observeFeedItems(podcastFeed: Feed, query: String?): Flowable<PlayerUiBase> {
        val feedSubscription = feedRepo
            .observeFeed(podcastFeed)
            .map { feed ->
                updateSubscription(feed)
                feed
            }
            .debounce(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        // Records found by slug and by feed URL are simply concatenated. A record matching both
        // appears twice, and buildFeedState uses the first match it finds.
        val playedItems = Flowable.combineLatest(
            playedItemsRepository.observePlayedBySlug(podcastFeed.slug),
            playedItemsRepository
                .observePlayedByFeed(podcastFeed.feedUrl)
                .observeOn(Schedulers.io()),
            BiFunction<List<Played>, List<Played>, List<Played>> { bySlug, byFeed -> bySlug + byFeed }
        )

        val downloadRecords = capsuleDownloadManager.observeDownloads()
            .observeOn(Schedulers.io())
        // The preference stream is converted with LATEST backpressure, so a slow consumer only
        // sees the newest sort order.
        val subscription = uiPreferences.observeSubscriptions(podcastFeed.feedUrl)
            .toFlowable(BackpressureStrategy.LATEST)
            .observeOn(Schedulers.io())
        val episodeState = playback.playbackStateFlowable
            .observeOn(Schedulers.io())
        val playerQueue = playback.observeQueue()
            .observeOn(Schedulers.io())
        // combineLatest emits nothing until all six sources have emitted at least once, so
        // FeedStateLoading stays the only item until then. An error becomes a single
        // FeedStateError, after which the stream completes.
        return Flowable.combineLatest<List<Played>, List<Download>, PodcastFeed, Int, PlaybackState, List<PlayerItem>, PlayerUiBase>(
            playedItems,
            downloadRecords,
            feedSubscription,
            subscription,
            episodeState,
            playerQueue
        ) { played, downloads, feed, sortOrder, state, queue ->
            buildFeedState(played, downloads, feed, sortOrder, state, queue, query)
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { e: Throwable -> Flowable.just(FeedStateError(e)) }
            .startWith(FeedStateLoading)
    }

    private fun buildFeedState(
        played: List<Played>,
        downloads: List<Download>,
        feed: PodcastFeed,
        sortOrder: Int,
        playbackState: PlaybackState,
        queue: List<PlayerItem>,
        query: String?
    ): PlayerUiBase {
        // A set keyed by row equality: two rows that compare equal collapse into one, and
        // insertion order is kept for display.
        val items = mutableSetOf<FeedRowBase>()
        // The title search ignores case. An empty query still goes through the filter, but every
        // title contains "", so all episodes stay.
        val sort = applyFilter(
            if (query == null) feed.items else feed.items.filter { it.title.contains(query, true) },
            sortOrder, downloads, played
        )
        // groupBy keeps groups in the order their year first appears in the sorted list. A heading
        // row is added before each group's episodes.
        sort.groupBy { it.created.formatYear() }.forEach {
            val key = it.key
            items.add(FeedHeading(key))
            it.value.forEachIndexed { index, item ->
                val download = downloads.firstOrNull { item.media == it.networkLocation }
                // Played history is matched by title or media URL (both ignoring case), by the
                // downloaded file path, or by publish date equal to creation date.
                val matchedPlayed = played.firstOrNull {
                    item.title.equals(it.title, true)
                            || item.media.equals(it.sourceUrl, ignoreCase = true)
                            || download?.fileLocation?.equals(it.sourceUrl) == true
                            || it.published == item.created
                }
                // When nothing in the streamed list matches, the repository is queried directly,
                // first by media URL and then by the download's local file path. These lookups run
                // again on every combined emission.
                val playbackHistory = matchedPlayed
                    ?: playedItemsRepository.getPlayedByMedia(item.media)
                        .firstOrNull() ?: download?.let {
                        playedItemsRepository.getPlayedByMedia(it.fileLocation)
                    }?.firstOrNull()
                val progress = playbackHistory?.let { progressLabel(it) }
                // Episodes with no download record get status 0.
                val status = download?.status ?: 0
                val rank =
                    rankOf(playbackState, item)
                // lastIndex is tested before 0, so a year with a single episode gets "bottom", not
                // "top".
                val type = when (index) {
                    it.value.lastIndex -> "bottom"
                    0 -> "top"
                    else -> "middle"
                }

                // Queue membership needs both the title and the creation time to match.
                val queuedItem =
                    queue.find { it.title == item.title && item.created == it.created } != null
                // A resume position is passed only for in-progress history (status 0). Completed
                // or unknown history makes the episode start from the default position.
                items += FeedItem(
                    item,
                    rank,
                    status,
                    progress,
                    type,
                    queuedItem,
                    if (playbackHistory != null && playbackHistory.status == 0) playbackHistory.currentPosition else null
                )
            }
        }
        // The HTML summary is converted to plain text, with paragraphs separated by single line
        // breaks.
        val viewData = FeedViewData(
            feed.title,
            feed.author,
            feed.slug,
            Html.fromHtml(feed.summary, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString(),
            feed.feedImage,
            items.toList()
        )
        // items is empty only when no episode passed filtering, because headings are added only
        // for non-empty groups. An empty result for a non-empty query becomes NoResultsUiEvent.
        // Otherwise the success state records whether a search is active.
        return if (query?.isNotEmpty() == true && items.isEmpty()) NoResultsUiEvent(
            sortOrder,
            viewData
        )
        else SuccessFeedUiEvent(
            sortOrder,
            viewData,
            query?.isNotEmpty() == true
        )
    }

}
