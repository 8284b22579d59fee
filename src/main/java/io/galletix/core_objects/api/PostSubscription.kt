/*
 * Immutable record of six non-null string fields, read from and written to JSON by Moshi.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostSubscription(
    val t: String,
    val feedUrl: String,
    val title: String,
    val artist: String,
    val imageUrl: String,
    val slug: String
)
