/*
 * Describes a podcast feed with its metadata and episodes, using JSON keys that differ from some
 * property names: feed, imageUrl and episodes. slug defaults to "unknown", which visible treats as
 * not yet shown.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastFeed(
        @Json(name = "title") val title: String,
        @Json(name = "feed") val feedUrl: String = "",
        @Json(name = "description") val description: String?,
        @Json(name = "author") val author: String,
        @Json(name = "summary") val summary: String?,
        @Json(name = "imageUrl") val feedImage: String,
        @Json(name = "episodes") val items: List<PodcastFeedItem>,
        @Json(name = "slug") val slug: String = "unknown") {
    // False while the slug is still a placeholder ("unknown" or "unprocessed")
    val visible = !slug.equals("unknown", ignoreCase = true) && !slug.equals("unprocessed", ignoreCase = true)
}
