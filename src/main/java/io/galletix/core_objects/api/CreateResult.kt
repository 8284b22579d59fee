/*
 * Response holding two required strings, wr and rd, mapped through a generated adapter.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateResult(
    val wr: String,
    val rd: String,
)
