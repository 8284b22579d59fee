/*
 * Holds an episode's description text and its created timestamp read from JSON; description
 * defaults to empty.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastFeedItemDescription(
    @Json(name = "description") val description: String = "",
    @Json(name = "created") val created: Long,
)
