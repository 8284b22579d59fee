/*
 * Request with two required strings and two required longs, serialized by a generated adapter.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRequest(
    val sku: String,
    val pt: String,
    val i: Long,
    val r: Long
)
