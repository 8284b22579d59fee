/*
 * Holds one sync subscription's feed URL, title, artist, image URL and slug. Moshi maps each field
 * to the JSON key of the same name.
 */
package io.galletix.core_objects.database

import com.squareup.moshi.Json

data class SyncSubscription(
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
