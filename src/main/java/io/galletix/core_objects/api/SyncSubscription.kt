/*
 * Holds one subscription as five required strings, each read from and written to the JSON key of
 * the same name, with a Moshi adapter requested.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SyncSubscription(
  @Json(name = "feedUrl")
  val feedUrl: String,
  @Json(name = "title")
  val title: String,
  @Json(name = "artist")
  val artist: String,
  @Json(name = "imageUrl")
  val imageUrl: String,
  @Json(name = "slug")
  val slug: String
)
