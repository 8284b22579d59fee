/*
 * Declares Retrofit calls for podcast discovery and for search by genre.
 */
package app.network

import io.galletix.core_objects.api.PodcastDiscovery
import io.galletix.core_objects.api.PodcastSearch
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface DiscoveryApi {

    /**
     * Absolute URLs like these replace the client's base URL, so both calls ignore its configured
     * host.
     */
    @GET("https://edge.backend.example/functions/v1/discovery")
    fun getDiscovery(): Single<PodcastDiscovery>

    @GET("https://edge.backend.example/functions/v1/search/genres")
    fun searchByGenre(@Query("genreId") genreId: String): Single<PodcastSearch>
}
