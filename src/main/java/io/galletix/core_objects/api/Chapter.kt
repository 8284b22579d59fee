/*
 * Holds a time span from start to end, with an id and optional tags.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Chapter(
    val start: Long,
    val end: Long,
    val id: Int,
    val tags: Tag?
)
