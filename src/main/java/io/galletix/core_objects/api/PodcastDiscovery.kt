/*
 * Pairs a list of CategoryItem categories with a list of trending PodcastSearchResult entries.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastDiscovery(
    @Json(name = "categories") val categories: List<CategoryItem>,
    @Json(name = "trending") val trending: List<PodcastSearchResult>
)
