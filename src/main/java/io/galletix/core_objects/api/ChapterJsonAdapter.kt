/*
 * Converts a Chapter to and from a JSON object with the keys start, end, id and tags. fromJson
 * boxes each field as nullable while it scans, skips unknown keys and checks the required numeric
 * fields only after the object closes. Tags may be absent or null. toJson writes all four keys in
 * fixed order.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChapterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Chapter>() {
    /**
     * Positions 0 to 3 decide which when branch in fromJson takes each value, so reordering these
     * names sends values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "id", "tags")

    /**
     * Primitive long adapter, shared by both start and end.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "start")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val tagAdapter: JsonAdapter<Tag> =
        moshi.adapter(Tag::class.java, emptySet(), "tags")

    override fun toString(): String = "GeneratedJsonAdapter(Chapter)"

    override fun fromJson(reader: JsonReader): Chapter {
        // Nullable locals let a key that never appeared be told apart from a value that was read,
        // because primitives have no unset state.
        var start: Long? = null
        var end: Long? = null
        var id: Int? = null
        var tags: Tag? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> start =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
                        reader)
                1 -> end =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
                2 -> id =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A null or absent tags key leaves tags null without error, unlike the three
                // numeric fields.
                3 -> tags = tagAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"start":0,"end":90,"id":3} this returns Chapter(0, 90, 3, null), and without "id"
        // it throws here.
        return Chapter(
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            tags = tags
        )
    }

    override fun toJson(writer: JsonWriter, value: Chapter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        longAdapter.toJson(writer, value.start)
        writer.name("end")
        longAdapter.toJson(writer, value.end)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        // The tags key is written every time, and a null value.tags is passed through the tag
        // adapter.
        writer.name("tags")
        tagAdapter.toJson(writer, value.tags)

        writer.endObject()
    }
}
