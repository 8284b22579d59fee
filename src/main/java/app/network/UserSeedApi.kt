/*
 * Declares four POST calls that send a prebuilt RequestBody, such as one from the builders in
 * UserRequests, to relative paths resolved against the base URL.
 */
package app.network

import io.galletix.core_objects.api.CreateResult
import io.galletix.core_objects.api.SeedResult
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface UserSeedApi {
    @POST("/seed")
    fun seedUser(@Body body: RequestBody): Single<SeedResult>

    @POST("/users/locate")
    fun locateUser(@Body body: RequestBody): Single<CreateResult>

    @POST("/retrieve")
    fun retrieveUser(@Body body: RequestBody): Single<CreateResult>

    @POST("/create")
    fun createUser(@Body body: RequestBody): Single<CreateResult>
}
