/*
 * Declares Retrofit calls for podcast and episode search, feed and episode lookups and a batch
 * feed request; every path is an absolute URL, so the client's base URL is ignored.
 */
package app.network

import io.galletix.core_objects.api.EpisodeSearch
import io.galletix.core_objects.api.PodcastFeed
import io.galletix.core_objects.api.PodcastFeedItemDescription
import io.galletix.core_objects.api.PodcastSearch
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PodcastApi {

    @GET("https://edge.backend.example/functions/v1/search")
    fun searchPodcasts(@Query("q") query: String): Single<PodcastSearch>

    @GET("https://edge.backend.example/functions/v1/episode/{slug}")
    fun getEpisode(@Path("slug") episodeId: String): Single<PodcastFeedItemDescription>

    @GET("https://edge.backend.example/functions/v1/feed")
    fun getFeed(@Query("feedUrl") feedUrl: String): Single<PodcastFeed>

    /**
     * The body goes out unchanged, so the caller sets its content and media type; the reply is
     * decoded as a list of feeds.
     */
    @POST("https://edge.backend.example/functions/v1/podcast-batch")
    fun batchPodcastFeeds(@Body body: RequestBody): Single<List<PodcastFeed>>

    @GET("https://edge.backend.example/functions/v1/feed-episode")
    fun getFeedEpisode(@Query("feedUrl") feedUrl: String): Single<PodcastFeedItemDescription>

    @GET("https://edge.backend.example/functions/v1/search/episodes")
    fun searchEpisodes(@Query("q") query: String): Single<EpisodeSearch>

    /**
     * Callers that leave out context send context=default.
     */
    @GET("https://edge.backend.example/functions/v1/podcast/{slug}")
    fun getPodcast(
        @Path("slug") slug: String,
        @Query("context") context: String = "default"
    ): Single<PodcastFeed>
}
