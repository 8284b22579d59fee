package io.galletix.core_objects.api

import v4.JsonClass

/**
 * Both strings are required; null or absent keys fail parsing.
 */
@JsonClass(generateAdapter = true)
data class CreateResult(
    val wr: String,
    val rd: String,
)
