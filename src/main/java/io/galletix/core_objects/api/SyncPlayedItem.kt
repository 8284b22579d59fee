/*
 * Holds one played item for syncing; because it has no @Json names, the generated adapter uses the
 * property names as its JSON keys.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

/**
 * Only imageUrl and t are nullable, and t defaults to null.
 */
@JsonClass(generateAdapter = true)
data class SyncPlayedItem(
    val title: String,
    val currentPosition: Long,
    val playbackDuration: Long,
    val imageUrl: String?,
    val sourceUrl: String,
    val status: Int,
    val played: Long,
    val author: String,
    val description: String,
    val published: Long,
    val duration: Long,
    val fileSize: Int,
    val feed: String,
    val slug: String,
    val mediaType: String,
    val playedItemID: String,
    val t: String? = null
)
