package io.galletix.core_objects.api

import v4.Json
import v4.JsonClass

/**
 * Results are nullable, so a missing or null "episodes" key yields null, not an error.
 */
@JsonClass(generateAdapter = true)
data class EpisodeSearch(
    @Json(name = "episodes")
    val results: List<PodcastFeedItem>?,
)
