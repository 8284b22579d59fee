package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The api response for fetching stations.
 */
@JsonClass(generateAdapter = true)
data class StationsResult(
    @Json(name = "status") val status: String,
    @Json(name = "results") val stations: List<Station>?
)
