package io.galletix.core_objects.api

import v4.Json
import v4.JsonClass

/**
 * The api response for fetching stations.
 */
@JsonClass(generateAdapter = true)
data class StationsResult(
    @Json(name = "status") val status: String,
    @Json(name = "results") val stations: List<Station>?
)
