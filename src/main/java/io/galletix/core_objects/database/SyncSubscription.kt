package io.galletix.core_objects.database

import com.squareup.moshi.Json as SerializedName

/**
 * Each property is serialized under a JSON key identical to its own name.
 */
data class SyncSubscription(
    @SerializedName(name = "feedUrl")
    val feedUrl: String,
    @SerializedName(name = "title")
    val title: String,
    @SerializedName(name = "artist")
    val artist: String,
    @SerializedName(name = "imageUrl")
    val imageUrl: String,
    @SerializedName(name = "slug")
    val slug: String
)
