/*
 * Reads and writes a PostSubscription as a flat JSON object whose six keys match the property
 * names. One String adapter handles every field. fromJson matches keys by index against the
 * options table and collects values into nullable locals. It builds the object only after the
 * closing brace, so key order does not matter. Unknown keys are skipped, a JSON null for a known
 * key fails at once, and an absent key fails at construction.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<PostSubscription>() {

    /**
     * The when branches in fromJson rely on this order: selectName returns 0 for "t" through 5 for
     * "slug", so reordering these names needs matching branch changes.
     */
    private val options = JsonReader.Options.of("t", "feedUrl", "title", "artist", "imageUrl", "slug")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "t")

    override fun fromJson(reader: JsonReader): PostSubscription {
        reader.beginObject()
        var t: String? = null
        var feedUrl: String? = null
        var title: String? = null
        var artist: String? = null
        var imageUrl: String? = null
        var slug: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options. The name and its whole
                    // value, even a nested object, are consumed so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and an explicit JSON null throws
                // here rather than counting as missing.
                0 -> t = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("t", "t", reader)
                1 -> feedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedUrl", "feedUrl", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist", reader)
                4 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                5 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
            }
        }
        reader.endObject()
        // Any property still null here means its key never appeared, so it is reported as missing.
        return PostSubscription(
            t ?: throw Util.missingProperty("t", "t", reader),
            feedUrl ?: throw Util.missingProperty("feedUrl", "feedUrl", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            artist ?: throw Util.missingProperty("artist", "artist", reader),
            imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            slug ?: throw Util.missingProperty("slug", "slug", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostSubscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("t")
        stringAdapter.toJson(writer, value_.t)
        writer.name("feedUrl")
        stringAdapter.toJson(writer, value_.feedUrl)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("PostSubscription").append(')')
        }
    }
}
