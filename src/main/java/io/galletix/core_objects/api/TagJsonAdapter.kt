/*
 * Converts Tag to and from a JSON object with a single "title" key. Unlike the required-field
 * adapters, nothing here throws on content: a missing key and an explicit null both give a null
 * title.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TagJsonAdapter(moshi: Moshi) : JsonAdapter<Tag>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")

    /**
     * Typed String? because a JSON null comes back as null and is kept, not rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    override fun fromJson(reader: JsonReader): Tag {
        reader.beginObject()
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check, so a null or absent title both leave null; a repeated key keeps
                // the last value.
                0 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                  // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Tag(
                title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: Tag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * 25 is "GeneratedJsonAdapter(" (21) plus "Tag" (3) plus ")" (1).
     */
    override fun toString(): String  = buildString(25) {
        append("GeneratedJsonAdapter(").append("Tag").append(')')
    }
}
