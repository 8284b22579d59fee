/*
 * Converts a CategoryItem to and from a JSON object holding two string fields, label and genreId,
 * and one string adapter reads and writes both. fromJson takes the fields in any order, skips
 * unknown names and builds the item only after the whole object is consumed. toJson always writes
 * label first and then genreId.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CategoryItem>() {
    /**
     * selectName returns a name's position in this list, so the order here must match the branch
     * numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "genreId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "label")

    override fun toString(): String = "GeneratedJsonAdapter(CategoryItem)"

    override fun fromJson(reader: JsonReader): CategoryItem {
        var label: String? = null
        var genreId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present field whose value is JSON null fails at once, while a missing field
                // fails only after endObject.
                0 -> label =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
                        reader)
                1 -> genreId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genreId",
                        "genreId",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both fields are required, so {"label":"Jazz"} throws missingProperty for genreId.
        return CategoryItem(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            genreId = genreId ?: throw Util.missingProperty("genreId", "genreId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CategoryItem?) {
        // A null item is rejected instead of being written as JSON null, and callers wrap the
        // adapter in nullSafe() for that case.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("genreId")
        stringAdapter.toJson(writer, value.genreId)
        writer.endObject()
    }
}
