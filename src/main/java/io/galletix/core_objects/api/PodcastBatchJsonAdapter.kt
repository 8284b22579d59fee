/*
 * Reads and writes PodcastBatch as a JSON object with slug and created keys. Each value goes
 * through an adapter taken from the Moshi instance once, at construction. fromJson accepts the
 * keys in any order and collects them into nullable locals. It builds the object only after
 * endObject, so a missing key fails once the whole object has been read. toJson writes both keys
 * in fixed order and rejects a null value.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PodcastBatchJsonAdapter(moshi: Moshi) : JsonAdapter<PodcastBatch>() {
    /**
     * selectName returns the position in this list, so 0 means slug and 1 means created.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("slug", "created")

    private val slugAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),"slug")
    /**
     * This is the primitive long adapter, so a JSON null for created is reported through
     * unexpectedNull rather than stored.
     */
    private val createdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),"created")

    override fun fromJson(reader: JsonReader): PodcastBatch {
        reader.beginObject()

        var slug: String? = null
        var created: Long? = null

        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> slug = slugAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug","slug",reader)
                1 -> created = createdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created","created",reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName must consume it
                    // before skipValue drops its value; {"slug":"a","x":1,"created":5} parses to
                    // PodcastBatch("a", 5).
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return PodcastBatch(
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                created = created ?: throw Util.missingProperty("created", "created", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PodcastBatch?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("slug")
        slugAdapter.toJson(writer, value_.slug)

        writer.name("created")
        createdAdapter.toJson(writer, value_.created)

        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "PodcastBatch" + ')')
}
