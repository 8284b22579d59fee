/*
 * Converts a ChaptersResult to and from a JSON object with one key, chapters. A list adapter
 * parses the array. Nothing in this object is required, and unknown keys are skipped.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChaptersResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChaptersResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("chapters")

    /**
     * The parameterized List<Chapter> type makes Moshi supply a list adapter that reads each
     * element with the Chapter adapter.
     */
    private val chaptersAdapter: JsonAdapter<List<Chapter>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Chapter::class.java), emptySet(),
            "chapters")

    override fun toString(): String = "GeneratedJsonAdapter(ChaptersResult)"

    override fun fromJson(reader: JsonReader): ChaptersResult {
        var chapters: List<Chapter>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so {"chapters":null} and {} both yield
                // ChaptersResult(null).
                0 -> chapters = chaptersAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ChaptersResult(
            chapters = chapters
        )
    }

    override fun toJson(writer: JsonWriter, value: ChaptersResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chapters")
        // The chapters key is written even when the list is null.
        chaptersAdapter.toJson(writer, value.chapters)

        writer.endObject()
    }
}
