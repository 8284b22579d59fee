/*
 * Converts Stream objects to and from a JSON object with the keys "type", "url" and "media_type".
 * fromJson reads the keys in any order, skips unknown ones, and then requires all three. A JSON
 * null for any field fails as soon as it is read, while an absent field fails after the object
 * closes. toJson always writes all three keys.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StreamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Stream>() {
    /**
     * Positions 0 to 2 map to type, url and media_type in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "media_type")

    /**
     * A single non-null String adapter serves all three fields, because each one is a required
     * String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    override fun toJson(writer: JsonWriter, value: Stream?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("media_type")
        stringAdapter.toJson(writer, value.mediaType)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Stream {
        var type: String? = null
        var url: String? = null
        var mediaType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "url", reader)
                // The error names both the Kotlin property, mediaType, and its JSON key,
                // media_type.
                2 -> mediaType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mediaType", "media_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field is checked in turn, so the first missing one, in the order type, url,
        // mediaType, is the one reported.
        return Stream(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            mediaType = mediaType ?: throw Util.missingProperty("mediaType", "media_type", reader)
        )
    }

    /**
     * The capacity 28 matches the length of "GeneratedJsonAdapter(Stream)".
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Stream").append(')')
    }
}
