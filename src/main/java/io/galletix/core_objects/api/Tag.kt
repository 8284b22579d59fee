/*
 * Holds one optional title, with a Moshi adapter generated for it.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tag(
        val title: String?
)
