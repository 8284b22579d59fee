/*
 * Fetches any feed URL given at call time, streaming the body so the caller must read and close
 * it.
 */
package app.network

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FeedFetchApi {
    @GET
    @Streaming
    fun fetchFromUrl(@Url url: String): Flowable<ResponseBody>
}
