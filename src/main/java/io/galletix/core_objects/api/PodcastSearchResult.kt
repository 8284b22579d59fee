/*
 * Holds one podcast search hit decoded from JSON, where only the genre may be absent or null.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastSearchResult(
  @Json(name = "author")
  val artist: String,
  @Json(name = "title")
  val track: String,
  val imageUrl: String,
  @Json(name = "feed")
  val feedUrl: String,
  @Json(name = "primaryGenreName")
  val genre: String?,
  @Json(name = "slug")
  val slug: String
) {
  /**
   * Read-only alias for track; the adapter writes this value under the title key.
   */
  val trackTitle: String
    get() = track
}
