package app.network

import io.galletix.core_objects.api.EpisodeSearch
import io.galletix.core_objects.api.PodcastFeed
import io.galletix.core_objects.api.PodcastFeedItemDescription
import io.galletix.core_objects.api.PodcastSearch
import l8.q_2
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PodcastApi {

    /**
     * Absolute URLs override the Retrofit base URL for every method here.
     */
    @GET("https://edge.backend.example/functions/v1/search")
    fun searchPodcasts(@Query("q") query: String): q_2<PodcastSearch>

    /**
     * Retrofit URL-encodes the slug, so a slash in it is escaped rather than read as a path
     * separator.
     */
    @GET("https://edge.backend.example/functions/v1/episode/{slug}")
    fun getEpisode(@Path("slug") episodeId: String): q_2<PodcastFeedItemDescription>

    @GET("https://edge.backend.example/functions/v1/feed")
    fun getFeed(@Query("feedUrl") feedUrl: String): q_2<PodcastFeed>

    /**
     * The body is sent as given, so its content type comes from the caller.
     */
    @POST("https://edge.backend.example/functions/v1/podcast-batch")
    fun batchPodcastFeeds(@Body body: RequestBody): q_2<List<PodcastFeed>>

    @GET("https://edge.backend.example/functions/v1/feed-episode")
    fun getFeedEpisode(@Query("feedUrl") feedUrl: String): q_2<PodcastFeedItemDescription>

    @GET("https://edge.backend.example/functions/v1/search/episodes")
    fun searchEpisodes(@Query("q") query: String): q_2<EpisodeSearch>

    /**
     * Kotlin callers that omit context send context=default.
     */
    @GET("https://edge.backend.example/functions/v1/podcast/{slug}")
    fun getPodcast(
        @Path("slug") slug: String,
        @Query("context") context: String = "default"
    ): q_2<PodcastFeed>
}
