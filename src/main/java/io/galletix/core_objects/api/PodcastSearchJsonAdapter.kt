/*
 * Converts PodcastSearch to and from a JSON object with the single key "podcasts", handing the
 * list to a Moshi list adapter for PodcastSearchResult. The one property is nullable and has no
 * tracked default, so fromJson needs no mask and calls the constructor directly.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PodcastSearchJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PodcastSearch>() {
  private val options: JsonReader.Options = JsonReader.Options.of("podcasts")

  private val listAdapter: JsonAdapter<List<PodcastSearchResult>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PodcastSearchResult::class.java), emptySet(), "results")

  override fun toJson(writer: JsonWriter, value: PodcastSearch?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("podcasts")
    // A null results list is passed on to the list adapter as null rather than being skipped.
    listAdapter.toJson(writer, value.results)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): PodcastSearch {
    reader.beginObject()
    var results: List<PodcastSearchResult>? = null
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        // A JSON null stores null, and an absent key leaves results null too, so both cases build
        // the same object. A repeated key keeps the last value.
        0 -> results = listAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PodcastSearch(
        results = results
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"PodcastSearch"})"
}
