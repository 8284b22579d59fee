/*
 * Groups six Feature switches under their JSON keys. A missing entry defaults to an enabled
 * Feature, except episode_search, which defaults to disabled.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Features(
  @Json(name = "radio")
  val radio: Feature = Feature(),
  @Json(name = "sync")
  val sync: Feature = Feature(),
  @Json(name = "chapters")
  val chapters: Feature = Feature(),
  @Json(name = "search")
  val search: Feature = Feature(),
  @Json(name = "episode_search")
  val episodeSearch: Feature = Feature(enabled = false),
  @Json(name = "trending")
  val trending: Feature = Feature()
)
