/*
 * Converts Station objects to and from JSON objects with the keys "title", "guid", "image",
 * "subtext" and "current_track", using Moshi String adapters for every value. fromJson reads the
 * keys in any order into local variables and skips unknown keys. It builds the Station only after
 * the closing brace, so a missing required field is reported at that point. toJson writes all five
 * keys in a fixed order, including the null ones.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Station>() {
    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * in fromJson; for example, "image" gives 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "guid", "image", "subtext", "current_track")

    /**
     * Used for both title and guid, which may not be null.
     */
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * The same String adapter, typed as nullable; it serves image, subtext and current_track so
     * that a JSON null is kept as null.
     */
    private val imageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "image")

    override fun toJson(writer: JsonWriter, value: Station?) {
        if (value == null) {
            // The adapter rejects a null Station itself; only nullSafe() wrapping lets null
            // through.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("guid")
        titleAdapter.toJson(writer, value.guid)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("subtext")
        imageAdapter.toJson(writer, value.subtext)
        writer.name("current_track")
        imageAdapter.toJson(writer, value.currentTrack)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Station {
        var title: String? = null
        var guid: String? = null
        var image: String? = null
        var subtext: String? = null
        var currentTrack: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A title that is present but null fails here, while an absent title fails only
                // after the loop.
                0 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                1 -> guid = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid",
                    "guid", reader)
                2 -> image = imageAdapter.fromJson(reader)
                3 -> subtext = imageAdapter.fromJson(reader)
                4 -> currentTrack = imageAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects included, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value overwrites the earlier one.
        return Station(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
            image = image,
            subtext = subtext,
            currentTrack = currentTrack
        )
    }

    /**
     * The capacity 29 is the exact length of "GeneratedJsonAdapter(Station)".
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Station").append(')')
    }
}
