/*
 * Moshi adapter for PodcastSummary that reads and writes an object with one required summary key
 * and skips any other keys on read.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PodcastSummaryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PodcastSummary>() {
  private val options: JsonReader.Options = JsonReader.Options.of("summary")

  private val summaryAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "summary")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PodcastSummary").append(')')
  }

  override fun fromJson(reader: JsonReader): PodcastSummary {
    reader.beginObject()
    var summary: String? = null
    while (reader.hasNext()) {
      // Option index 0 is summary; -1 means a key not in the list.
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null for summary fails at once instead of waiting for the
            // missing-key check.
            summary =
                summaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary", "summary",
                    reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"other":1} reaches here with summary still null and throws missingProperty.
    return PodcastSummary(
        summary = summary ?: throw Util.missingProperty("summary", "summary", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: PodcastSummary?) {
    // Null input is rejected; callers that want null output must wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("summary")
    summaryAdapter.toJson(writer, value.summary)
    writer.endObject()
  }
}
