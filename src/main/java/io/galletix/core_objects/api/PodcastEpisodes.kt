/*
 * Wraps the list of PodcastFeedItemDescription read from the JSON key episodes.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastEpisodes(@Json(name = "episodes") val items: List<PodcastFeedItemDescription>)
