/*
 * Holds five endpoint base URLs, each with a built-in default used when the JSON omits that key.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so Urls() with no arguments yields all five defaults.
 */
@JsonClass(generateAdapter = true)
data class Urls(
        @Json(name = "podcast") val podcast: String =
            "https://api.example/functions/v1/podcast/",
        @Json(name = "episode") val episode: String =
            "https://api.example/functions/v1/episode/",
        @Json(name = "images") val images: String =
            "https://api.example/functions/v1/image-resizer/",
        @Json(name = "search") val search: String =
            "https://api.example/functions/v1/search/",
        @Json(name = "discovery") val discovery: String =
            "https://api.example/functions/v1/discovery/"
)
