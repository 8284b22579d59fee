package io.galletix.core_objects.api

import v4.Json
import v4.JsonClass

/**
 * The JSON key for mediaType is "media_type". All three fields are required and non-null.
 */
@JsonClass(generateAdapter = true)
data class Stream(
    val type: String,
    val url: String,
    @Json(name = "media_type") val mediaType: String
)
