/*
 * FeedViewModel holds the screen state for one feed and passes user actions to a FeedActions
 * interactor. loadFeed is the main data path: it drops any earlier load, observes the feed's items
 * (optionally filtered by search text), copies metadata from each success event into mainFeed,
 * debounces, and posts the result to feedState. bindFeed points the model at a feed and starts the
 * autoDownload and metadata streams. Refresh, paging, search and settings calls all act on
 * mainFeed. Rx subscriptions live in disposables or feedLoadSubscription until onCleared disposes
 * them, and the DownloadState codes choose what playItem does.
 */
package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import feed.Feed
import app.feed3.FeedActions
import app.feed3.FeedItem
import app.feed3.FeedStateHidden
import app.feed3.FeedStateLoading
import app.feed3.PlayerUiBase
import app.feed3.SuccessFeedUiEvent
import io.galletix.core_objects.api.PodcastFeedItem
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import app.queue.DownloadInProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class FeedViewModel(private val feedInteractor: FeedActions, private var mainFeed: Feed) : ViewModel() {
    val feedState = MutableLiveData<PlayerUiBase>()

    init {
        feedState.postValue(FeedStateLoading)
    }

    /**
     * Reads the order of the current success event, or 100 whenever feedState is loading, hidden
     * or not yet set.
     */
    val loadProgress: Int get() = ((feedState.value as? SuccessFeedUiEvent)?.order ?: 100)
    val expanded = MutableLiveData(false)
    fun downloadItem(item: PodcastFeedItem) {
        viewModelScope.launch {
            feedInteractor.markAsPlayed(item)
        }
    }

    fun openEpisode(item: PodcastFeedItem) {
        feedInteractor.openEpisodeSheet(item).subscribe().addTo(disposables)
    }

    fun onFeedItemClicked(feedItem: FeedItem) {
        // State 0 resumes, 1 stops and 4 does nothing, while any other value starts playback of
        // this item.
        when (feedItem.playerState) {
            0 -> feedInteractor.resumePlayback()
            1 -> feedInteractor.stopPlayback()
            4 -> {} // this type has no click action
            else -> feedInteractor.playEpisode(feedItem)
        }
    }

    /**
     * Holds only the latest feed load; loadFeed disposes it first, so an older search or page
     * stream can never post over a newer one.
     */
    private var feedLoadSubscription: Disposable? = null
    fun refreshFeed() {
        loadFeed(mainFeed, forced = true)
    }

    fun removeFromQueue(feedItem: FeedItem) {
        feedInteractor.removeFromQueue(feedItem.item)
    }

    fun addToQueue(feedItem: FeedItem) {
        feedInteractor.addToQueue(feedItem.item)
    }

    fun enqueueNext(feedItem: FeedItem) {
        feedInteractor.enqueueNext(feedItem.item)
    }

    // only reported once the feed has loaded successfully
    fun onScrolledTo(position: Int) {
        // The sort order is written only while a success event is the current state.
        if (feedState.value !is SuccessFeedUiEvent) return
        feedInteractor.setSortOrder(mainFeed, position)
    }

    fun setFeedNotifications(newValue: Boolean) {
        viewModelScope.launch {
            feedInteractor.setNotificationsEnabled(newValue, mainFeed)
        }
    }

    fun updateFeedSetting(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            feedInteractor.setAutoDownload(enabled, mainFeed)
        }
    }

    /**
     * Each known download code maps to one interactor call, whose subscription is kept in
     * disposables. An unknown code returns early, so nothing is subscribed or stored.
     */
    fun playItem(feedItem: FeedItem) {
        (when (feedItem.downloadState) {
            DownloadState.NOT_QUEUED -> feedInteractor.navigateToEpisodeDetail(feedItem.item).subscribe()
            DownloadState.QUEUEING -> feedInteractor.cancelDownload(feedItem.item).subscribe()
            DownloadState.FAILED -> feedInteractor.downloadEpisode(feedItem.item).subscribe()
            DownloadState.DOWNLOADED -> feedInteractor.navigateToEpisodeDetail(feedItem.item).subscribe()
            DownloadState.PAUSED -> feedInteractor.downloadEpisode(feedItem.item).subscribe()
            else -> null
        } ?: return).addTo(disposables)

    }

    fun loadMore() {
        loadFeed(mainFeed)
    }

    fun observeItem(feedItem: PodcastFeedItem): Flowable<DownloadInProgress>? = feedInteractor.deleteDownload(feedItem)

    fun searchFeed(newText: String?) {
        loadFeed(mainFeed, newText)
    }

    fun subscribeToFeed() {
        feedInteractor.shareFeed(mainFeed)
    }

    fun playOrDownloadAll() {
        viewModelScope.launch {
            // A true value unsubscribes; false, or a value not yet posted by bindFeed (null),
            // subscribes.
            if (autoDownload.value == true) {
                feedInteractor.unsubscribeFromFeed(mainFeed)
            } else{
                feedInteractor.subscribeToFeed(mainFeed)
            }
        }
    }

    fun toggleExpanded() {
        // A null value becomes false rather than true.
        expanded.value = expanded.value?.let { !it } ?: false
    }

    fun loadFeed(feed: Feed, search: String? = null, forced: Boolean = false) {
        feedLoadSubscription?.dispose()
        // doOnNext runs before debounce, so mainFeed is updated from every success event, even one
        // that debounce later drops. With forced set, a loading state is posted as FeedStateHidden
        // instead.
        feedLoadSubscription = feedInteractor
            .observeFeedItems(feed, search)
            .doOnNext {
                (it as? SuccessFeedUiEvent)?.apply {
                    // The copy keeps the passed feed's other fields and takes title, slug, author
                    // and image (an empty string when the image is null) from the event.
                    feed.copy(
                        title = this.feed.title,
                        slug = this.feed.slug,
                        artist = this.feed.author,
                        imageUrl = this.feed.image ?: ""
                    ).run {
                        mainFeed = this
                    }
                }
            }
            .debounce(100, TimeUnit.MILLISECONDS)
            .map { if (forced && it is FeedStateLoading) FeedStateHidden else it }
            .subscribe {
                // Only the last event of a burst arriving within 100 ms gets here; postValue is
                // used because debounce emits off the main thread.
                feedState.postValue(it)
            }
    }


    val autoDownload = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    val metadata = MutableLiveData<Pair<Boolean, Boolean>>()
    /**
     * Each call adds two more subscriptions to disposables, and they stay active until onCleared.
     */
    fun bindFeed(feed: Feed) {
        mainFeed = feed
        feedInteractor.observeFeedAvailable(feed.feedUrl)
            .subscribe { autoDownload.postValue(it) }.addTo(disposables)
        feedInteractor.loadFeedByUrl(feed.feedUrl).subscribe { metadata.postValue(it) }.addTo(disposables)
    }

    fun addItems(items: List<FeedItem>) {
        feedInteractor.addAllToQueue(items)
    }

    override fun onCleared() {
        feedLoadSubscription?.dispose()
        disposables.dispose()
    }

}

/**
 * Download status codes as FeedItem.downloadState carries them (the Download row's status; 0 when
 * there is no row). DownloadingView shows 2 and 4 as in progress.
 */
object DownloadState {
    const val NOT_QUEUED = 0
    const val DOWNLOADED = 1
    const val QUEUEING = 2
    const val FAILED = 3
    const val PAUSED = 4
}
