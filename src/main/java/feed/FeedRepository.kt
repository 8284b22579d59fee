/*
 * Connects the podcast API with the local podcast store. Batch refreshes send a timestamp per
 * subscription and save the feeds that come back. Single-feed streams combine stored data with
 * network requests. Stores happen only as side effects of successful requests, and refreshFeed
 * emits no value itself.
 */
package feed

import android.util.Log
import app.feed2.PodcastStore
import app.files.StorageUtils
import app.model.StoredPodcast
import app.model.Subscription
import app.network.PodcastApi
import io.galletix.core_objects.api.PodcastBatch
import io.galletix.core_objects.api.PodcastFeed
import io.galletix.core_objects.api.PodcastFeedItem
import com.squareup.moshi.Types
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import scheduling.WorkScheduler

class FeedRepository(private val podcastAPI: PodcastApi,
                     private val feedItemsDao: PodcastStore,
                     private val feedRefresher: WorkScheduler
) {

  /**
   * Each feed keeps only its first 20 items when stored through saveAll.
   */
  fun updateSubscriptions(subs: List<Subscription>): Single<List<StoredPodcast>> =
    feedItemsDao.getAll().map { clone ->
      val postData = subs.map { sub ->
        val batch = clone.firstOrNull { feed -> feed.slug == sub.slug || feed.feedUrl == sub.feedUrl }?.items?.firstOrNull()
        // Matches a stored feed by slug or feed URL and takes the created value of its first item;
        // with no match or no items the subscription is sent as PodcastBatch(slug, 0).
        PodcastBatch(sub.slug, batch?.created ?: 0)
      }

      // A failed batch request is logged and replaced by a one-element list from
      // ErrorItem.create(), so that stage succeeds instead of erroring.
      val jsonAdapter = StorageUtils.client.adapter<List<PodcastBatch>>(Types.newParameterizedType(List::class.java, PodcastBatch::class.java))
      val json = jsonAdapter.toJson(postData)
      json
    }.flatMap { postData ->
      podcastAPI.batchPodcastFeeds(postData.toRequestBody("application/json".toMediaType()))
        .map { feeds ->
          feeds.map { feed ->
            StoredPodcast(feedUrl = feed.feedUrl, title = feed.title, description = feed.description, author = feed.author, summary = feed.summary, items = feed.items.take(20), slug = feed.slug)
          }
        }
        .doOnSuccess { feedItemsDao.saveAll(it) }
        .doOnError { Log.e("TAGGY", "failed", it) }
        .onErrorReturnItem(listOf(ErrorItem.create()))
    }


  fun observeFeeds(): Flowable<List<StoredPodcast>> = feedItemsDao.observeAll()


  fun observeFeed(feed: Feed): Flowable<PodcastFeed> {
    val request = if (feed.hasSlug) podcastAPI.getPodcast(feed.slug) else podcastAPI.getFeed(feed.feedUrl)
    // Stored podcasts are mapped with an empty feedImage; refreshFeed is subscribed only once the
    // stored stream completes, while a second request is merged in at subscription.
    val stream: Flowable<PodcastFeed> = feedItemsDao
      .observeBySlug(feed.slug)
      .map { PodcastFeed(title = it.title, feedUrl = it.feedUrl, description = it.description, author = it.author, summary = it.summary, feedImage = "", items = it.items, slug = it.slug) }
      .concatWith(refreshFeed(feed))
      .mergeWith(request.toFlowable())

    // Any error replaces the whole stream with the bare request, and distinctUntilChanged drops an
    // emission equal to the one before it.
    return stream.onErrorResumeNext { _: Throwable -> request.toFlowable() }.distinctUntilChanged()
  }

  fun observeLatestItems(i: Int): Flowable<List<PodcastFeedItem>> {
    val allFeeds = feedItemsDao.observeAll()
    return allFeeds.map { feeds ->
      val all = mutableListOf<PodcastFeedItem>()
      feeds.forEach {  f -> all.addAll(f.items) }
      // Items created 5 and 1 in one feed and 3 in another, with i = 2, give 5 then 3; a negative
      // i makes take throw.
      all.sortedByDescending { it.created }.take(i)
    }
  }

  fun refreshFeeds(runImmediate: Boolean = false) {
    feedRefresher.scheduleSync(runImmediate)
  }

  private fun refreshFeed(feed: Feed): Maybe<PodcastFeed> {
    val request = if (feed.hasSlug) podcastAPI.getPodcast(feed.slug) else podcastAPI.getFeed(feed.feedUrl)
    // ignoreElement turns a successful save into plain completion, so the fetched podcast is not
    // emitted here.
    return request.doOnSuccess { podcast: PodcastFeed ->
      feedItemsDao.saveOne(StoredPodcast(feedUrl = podcast.feedUrl, title = podcast.title, description = podcast.description, author = podcast.author, summary = podcast.summary, items = podcast.items, slug = podcast.slug))
    }.ignoreElement().toMaybe()
  }
}
