/*
 * Converts SyncSubscription objects to and from JSON objects with five string fields, all required
 * and non-null. fromJson reads keys in any order into local variables through one shared String
 * adapter and builds the object only after the closing brace. toJson writes the same five keys in
 * a fixed order. Unknown keys are skipped, not rejected.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class SyncSubscriptionJsonAdapter(moshi: Moshi)
        : JsonAdapter<SyncSubscription>() {
    /**
     * Key order here fixes the index selectName returns, so the when branches in fromJson must
     * stay in step: "feedUrl" is 0 and "slug" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("feedUrl",
            "title", "artist", "imageUrl", "slug")

    /**
     * One adapter serves all five fields; the "feedUrl" argument only names the field in Moshi's
     * error if no String adapter can be built.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(),
            "feedUrl")

    override fun fromJson(reader: JsonReader): SyncSubscription {
        reader.beginObject()
        var feedUrl: String? = null
        var title: String? = null
        var artist: String? = null
        var imageUrl: String? = null
        var slug: String? = null
        // A repeated key overwrites the earlier value, so {"title":"a","title":"b"} yields title
        // "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    feedUrl = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here, naming the field and reader path, instead
                    // of being treated as absent.
                    if (feedUrl == null) {
                        throw unexpectedNull("feedUrl", "feedUrl", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    artist = stringAdapter.fromJson(reader)
                    if (artist == null) {
                        throw unexpectedNull("artist", "artist", reader)
                    }
                }
                3 -> {
                    imageUrl = stringAdapter.fromJson(reader)
                    if (imageUrl == null) {
                        throw unexpectedNull("imageUrl", "imageUrl", reader)
                    }
                }
                4 -> {
                    slug = stringAdapter.fromJson(reader)
                    if (slug == null) {
                        throw unexpectedNull("slug", "slug", reader)
                    }
                }
                -1 -> {
                  // Unknown name, skip it.
                    reader.skipName()
                    // On -1 selectName has not consumed the name, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field still null here never appeared in the input and raises missingProperty, so an
        // object lacking only slug still fails.
        return SyncSubscription(
                feedUrl = feedUrl ?: throw missingProperty("feedUrl", "feedUrl", reader),
                title = title ?: throw missingProperty("title", "title", reader),
                artist = artist ?: throw missingProperty("artist", "artist", reader),
                imageUrl = imageUrl ?: throw missingProperty("imageUrl", "imageUrl", reader),
                slug = slug ?: throw missingProperty("slug", "slug", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SyncSubscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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

    /**
     * Capacity 38 is exactly "GeneratedJsonAdapter(" (21) plus "SyncSubscription" (16) plus ")"
     * (1).
     */
    override fun toString(): String  = buildString(38) {
        append("GeneratedJsonAdapter(").append("SyncSubscription").append(')')
    }
}
