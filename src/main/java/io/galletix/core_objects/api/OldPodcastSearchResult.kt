/*
 * Holds one podcast search hit as nine required JSON fields whose names match the property names.
 * None has a default, so every key must be present when it is read.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Deprecated(message = "Migrate to PodcastSearchResult instead")
@JsonClass(generateAdapter = true)
internal data class OldPodcastSearchResult(
  @Json(name = "artist") val artist: String,
  @Json(name = "track") val track: String,
  @Json(name = "trackCount") val trackCount: Int,
  @Json(name = "imageUrl") val imageUrl: String,
  @Json(name = "thumbnail") val thumbnail: String,
  @Json(name = "feedUrl") val feedUrl: String,
  @Json(name = "collection") val collection: String,
  @Json(name = "genres") val genres: List<String>,
  @Json(name = "genreIds") val genreIds: List<String>,
)
