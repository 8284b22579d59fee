/*
 * Reads and writes EpisodeSearch as a JSON object whose single key "episodes" holds a list of
 * PodcastFeedItem, decoded through a parameterized List adapter from Moshi. There is no null check
 * here, so a JSON null and a missing key both leave results null. Unknown keys are skipped, and
 * toJson writes the key even when the list is null.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EpisodeSearchJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EpisodeSearch>() {
  private val options: JsonReader.Options = JsonReader.Options.of("episodes")

  private val resultsAdapter: JsonAdapter<List<PodcastFeedItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PodcastFeedItem::class.java), emptySet(),
      "results")

  override fun fromJson(reader: JsonReader): EpisodeSearch? {
    reader.beginObject()
    var results: List<PodcastFeedItem>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          results = resultsAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EpisodeSearch(
        results = results
    )
  }

  override
  fun toJson(writer: JsonWriter,
      value_: EpisodeSearch?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("episodes")
    resultsAdapter.toJson(writer, value_.results)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("EpisodeSearch").append(')') }
}
