package latest

import io.galletix.core_objects.api.PodcastFeedItem
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import studio.goodegg.capsule.R

/** The feed has not been built yet. */
object LatestLoading : LatestSealedBase()

/** The rows to show: date headings, episodes and what's-new items. */
data class LatestItems(val items: List<LatestRow>) : LatestSealedBase()

/** The subscriptions have no episodes at all. */
object LatestEmpty : LatestSealedBase()

/** Every episode has been played and there is nothing new. */
object LatestNoItems : LatestSealedBase()

/**
 * What the latest screen needs from the data layer.
 */
interface LatestUseCase {
    fun observeLatest(): Flowable<Boolean>
    fun observeFeed(): Flowable<LatestSealedBase>
    fun playItem(item: PodcastFeedItem)
    fun toggleDownload(item: PodcastFeedItem): Disposable
    fun markAllSeen()
    fun observeDownloadProgress(download: FeedItem): Flowable<Int?>?
}

object LatestStrings {
    val emptyTitle = R.string.latest_empty_title
    val emptyMessage = R.string.latest_empty_message
    val refreshing = R.string.latest_refreshing
    val pullHint = R.string.latest_pull_hint
}

object LatestIcons {
    val heading = R.drawable.ic_calendar
}
