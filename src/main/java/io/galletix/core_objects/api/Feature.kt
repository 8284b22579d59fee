/*
 * Holds a single feature switch, a url and an enabled flag, each with a default.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feature(
  @Json(name = "url")
  val url: String = "https://api.service.example/",
  @Json(name = "enabled")
  val enabled: Boolean = true
)
