/*
 * Search response wrapping an optional episode list read from the JSON key "episodes".
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpisodeSearch(
    @Json(name = "episodes")
    val results: List<PodcastFeedItem>?,
)
