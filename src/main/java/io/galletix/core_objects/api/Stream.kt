/*
 * Holds one stream's type, URL and media type; mediaType is read from the JSON key "media_type".
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Stream(
    val type: String,
    val url: String,
    @Json(name = "media_type") val mediaType: String
)
