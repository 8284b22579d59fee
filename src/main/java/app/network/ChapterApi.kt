/*
 * Declares a Retrofit call that fetches chapters for the media address passed as the url query.
 */
package app.network

import io.galletix.core_objects.api.ChaptersResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ChapterApi {

    @GET("/v1/chapters")
    fun getChapters(@Query("url") url: String): Single<ChaptersResult>
}
