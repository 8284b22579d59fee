/*
 * Holds a list of CategoryItem results plus an optional result count.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastCategory(val resultsCount: Int?, @Json(name = "results") val results: List<CategoryItem>)
