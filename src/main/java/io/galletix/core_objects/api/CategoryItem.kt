/*
 * Carries a category label and genre id that are read from JSON.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.files.Identifiable

@JsonClass(generateAdapter = true)
data class CategoryItem(
    @Json(name = "label") val label: String,
    @Json(name = "genreId") val genreId: String
) : Identifiable {
    /**
     * The id is the sum of both string lengths, so "Jazz" and "g12" give 7.
     */
    private val idHash = label.length + genreId.length
    override val id: Int
        get() = idHash
}
