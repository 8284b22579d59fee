/*
 * Reads and writes PodcastEpisodes, whose Kotlin property items travels under the JSON key
 * episodes. One list adapter from Moshi handles the elements. fromJson looks only for episodes and
 * skips every other key. toJson writes the list back under episodes.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PodcastEpisodesJsonAdapter(moshi: Moshi) : JsonAdapter<PodcastEpisodes>() {
    /**
     * Only episodes is matched, so a JSON key named items is treated as unknown and skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("episodes")

    private val itemsAdapter: JsonAdapter<List<PodcastFeedItemDescription>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, PodcastFeedItemDescription::class.java),emptySet(),"items")

    override fun fromJson(reader: JsonReader): PodcastEpisodes {
        reader.beginObject()

        var items: List<PodcastFeedItemDescription>? = null

        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                // Errors pass both the property name and the JSON key, so a failure message names
                // both items and episodes.
                0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items","episodes",reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // An object without an episodes key throws missingProperty here, after the whole object
        // has been read.
        return PodcastEpisodes(
                items = items ?: throw Util.missingProperty("items", "episodes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PodcastEpisodes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("episodes")
        itemsAdapter.toJson(writer, value_.items)

        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "PodcastEpisodes" + ')')
}
