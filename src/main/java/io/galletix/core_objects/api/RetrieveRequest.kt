/*
 * Pairs a String t with a Long r, serialised to JSON under those exact keys.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetrieveRequest(val t: String, val r: Long)
