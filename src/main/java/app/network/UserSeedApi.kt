package app.network

import io.galletix.core_objects.api.CreateResult
import io.galletix.core_objects.api.SeedResult
import l8.q_2
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface UserSeedApi {
    /**
     * Bodies are sent unconverted, so they must already be JSON, like those the to*Body extensions
     * build.
     */
    @POST("/seed")
    fun seedUser(@Body body: RequestBody): q_2<SeedResult>

    @POST("/users/locate")
    fun locateUser(@Body body: RequestBody): q_2<CreateResult>

    @POST("/retrieve")
    fun retrieveUser(@Body body: RequestBody): q_2<CreateResult>

    @POST("/create")
    fun createUser(@Body body: RequestBody): q_2<CreateResult>
}
