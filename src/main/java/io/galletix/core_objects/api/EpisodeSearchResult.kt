/*
 * One episode record whose properties map to JSON keys of the same names. Only image and
 * parentSlug may be null, and created, fileSize and duration are longs.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpisodeSearchResult(
    @Json(name = "title")
    val title: String,
    @Json(name = "image")
    val image: String?,
    @Json(name = "author")
    val author: String,
    @Json(name = "created")
    val created: Long,
    @Json(name = "media")
    val media: String,
    @Json(name = "fileSize")
    val fileSize: Long,
    @Json(name = "duration")
    val duration: Long,
    @Json(name = "mediaType")
    val mediaType: String,
    @Json(name = "parentSlug")
    val parentSlug: String?,
    @Json(name = "parentFeed")
    val parentFeed: String,
    @Json(name = "episodeSlug")
    val episodeSlug: String,
)
