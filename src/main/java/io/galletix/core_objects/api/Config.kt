/*
 * Holds the URL settings, and uses a new Urls() when the key is absent.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Config(
    @Json(name = "urls") val urls: Urls = Urls()
)
