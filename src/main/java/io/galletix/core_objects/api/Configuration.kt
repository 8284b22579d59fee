/*
 * Top-level settings pair config with features, and each one falls back to its own default when
 * absent.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Configuration(
    @Json(name = "config") val config: Config = Config(),
    @Json(name = "features") val features: Features = Features()
)
