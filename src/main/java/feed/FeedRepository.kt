package feed

import android.util.Log
import app.feed2.PodcastStore
import app.files.StorageUtils
import app.input.Feed
import app.model.StoredPodcast
import app.model.Subscription
import app.network.PodcastApi
import io.galletix.core_objects.api.PodcastBatch
import io.galletix.core_objects.api.PodcastFeed
import io.galletix.core_objects.api.PodcastFeedItem
import l8.d_2
import l8.h_2
import l8.q_2
import scheduling.WorkScheduler
import v4.u_2
import y9.c0_2
import y9.x_2

class FeedRepository(private val podcastAPI: PodcastApi,
                     private val feedItemsDao: PodcastStore,
                     private val feedRefresher: WorkScheduler
) {

  /**
   * Each feed keeps only its first 20 items when stored through updateBatch.
   */
  fun updateSubscriptions(subs: List<Subscription>): q_2 =
    feedItemsDao.getAll().i { clone ->
      val postData = subs.map { sub ->
        val batch = clone.firstOrNull { feed -> feed.slug == sub.slug || feed.feedUrl == sub.feedUrl }?.items?.firstOrNull()
        // A subscription matches a stored feed by slug or feed URL. It sends that feed's first
        // item's created value, or 0 when nothing matches or the feed has no items.
        PodcastBatch(sub.slug, batch?.created ?: 0)
      }

      val jsonAdapter = StorageUtils.client.d<List<PodcastBatch>>(u_2.j(List::class.java, PodcastBatch::class.java))
      val json = jsonAdapter.g(postData)
      json
    }.g { postData ->
      podcastAPI.batchPodcastFeeds(c0_2.a.a(postData, x_2.e.a("application/json")))
        .i { feeds ->
          feeds.map { feed ->
            StoredPodcast(feed.title, feed.feedUrl, feed.author, feed.artwork, feed.description, feed.items.take(20), feed.slug)
          }
        }
        .f { feedItemsDao.updateBatch(it) }
        .e { Log.e("TAGGY", "failed", it) }
        .k(listOf(ErrorItem.create()))
    }


  fun observeFeeds(): d_2 = feedItemsDao.clearAll()


  fun observeFeed(feed: Feed): d_2 {
    // Fetches by slug when the feed has one, otherwise by feed URL.
    val request = if (feed.hasSlug) podcastAPI.getPodcast(feed.slug) else podcastAPI.getFeed(feed.feedUrl)
    val stream: d_2 = feedItemsDao
      .observeBySlug(feed.slug)
      .c { PodcastFeed(it.title, it.feedUrl, it.author, it.artwork, it.description, "", it.items, it.slug) }
      .f(refreshFeed(feed))
      .m0(request.p())

    return stream.V { request.p() }.q()
  }

  fun observeLatestItems(i: Int): d_2 {
    val allFeeds = feedItemsDao.clearAll()
    return allFeeds.M { feeds ->
      val all = mutableListOf<PodcastFeedItem>()
      feeds.forEach {  f -> all.addAll(f.items) }
      // Items from all feeds are sorted newest first by created. With i = 3 over feeds of 2 and 4
      // items, the 3 newest of those 6 are returned.
      all.sortedByDescending { it.created }.take(i)
    }
  }

  fun refreshFeeds(runImmediate: Boolean = false) {
    feedRefresher.scheduleSync(runImmediate)
  }

  private fun refreshFeed(feed: Feed): h_2 {
    val request = if (feed.hasSlug) podcastAPI.getPodcast(feed.slug) else podcastAPI.getFeed(feed.feedUrl)
    // Stores the full item list, unlike the 20-item cap in updateSubscriptions.
    return request.f { podcast: PodcastFeed ->
      feedItemsDao.saveOne(StoredPodcast(podcast.title, podcast.feedUrl, podcast.author, podcast.artwork, podcast.description, podcast.items, podcast.slug))
    }.q().h()
  }
}
