/*
 * Pairs a required status with an optional stream list read from "results".
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TuneResult(
    @Json(name = "status") val status: String,
    @Json(name = "results") val streams: List<Stream>?,
)
