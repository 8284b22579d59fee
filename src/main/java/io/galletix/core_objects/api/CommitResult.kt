/*
 * Holds one required success flag read from a JSON object.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommitResult(
    val success: Boolean
)
