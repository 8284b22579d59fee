/*
 * Holds the optional list of podcast search results read from the JSON key "podcasts".
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastSearch(@Json(name = "podcasts") val results: List<PodcastSearchResult>?)
