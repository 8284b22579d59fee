/*
 * Declares Retrofit calls to search radio stations and tune one by guid; the leading slash
 * resolves each path from the base URL's host root, dropping any base path.
 */
package app.network

import io.galletix.core_objects.api.StationsResult
import io.galletix.core_objects.api.TuneResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface RadioApi {

    @GET("/functions/v1/capsule-radio/stations/search")
    fun searchStations(@Query("q") query: String): Single<StationsResult>

    @GET("/functions/v1/capsule-radio/tune")
    fun tuneStation(@Query("guid") guid: String): Single<TuneResult>
}
