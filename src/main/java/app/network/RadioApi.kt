package app.network

import io.galletix.core_objects.api.StationsResult
import io.galletix.core_objects.api.TuneResult
import l8.q_2
import retrofit2.http.GET
import retrofit2.http.Query

interface RadioApi {

    /**
     * The leading slash makes these resolve from the host root of the base URL.
     */
    @GET("/functions/v1/capsule-radio/stations/search")
    fun searchStations(@Query("q") query: String): q_2<StationsResult>

    @GET("/functions/v1/capsule-radio/tune")
    fun tuneStation(@Query("guid") guid: String): q_2<TuneResult>
}
