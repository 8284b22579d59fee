package app.network

import l8.d_2
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FeedFetchApi {
    @GET
    @Streaming
    fun fetchFromUrl(@Url url: String): d_2<ResponseBody>
}
