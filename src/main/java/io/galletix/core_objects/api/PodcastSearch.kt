package io.galletix.core_objects.api

import v4.Json
import v4.JsonClass

/**
 * Results stay null when the "podcasts" key is absent or its value is null.
 */
@JsonClass(generateAdapter = true)
data class PodcastSearch(@Json(name = "podcasts") val results: List<PodcastSearchResult>?)
