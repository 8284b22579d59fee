/*
 * Wraps an optional list of chapters read from a JSON object.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChaptersResult(
    @Json(name = "chapters") val chapters: List<Chapter>?
)
