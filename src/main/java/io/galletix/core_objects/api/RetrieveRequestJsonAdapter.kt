/*
 * Moshi adapter mapping RetrieveRequest to a JSON object with keys t and r. fromJson collects both
 * values in nullable locals while scanning keys, then requires both after endObject; toJson writes
 * t before r.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RetrieveRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RetrieveRequest>() {
  /**
   * Index 0 is t and index 1 is r, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("t", "r")

  private val tokenAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "t")

  /**
   * Delegates to Moshi's Long adapter, so r must be a whole number that fits in a Long.
   */
  private val timestampAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "r")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RetrieveRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): RetrieveRequest {
    reader.beginObject()
    var token: String? = null
    var timestamp: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            token = tokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("t", "t", reader)
        }
        1 -> {
            // Both t and r reject an explicit JSON null; for example {"t":"x","r":null} throws
            // unexpectedNull for r.
            timestamp =
                timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("r", "r",
                reader)
        }
        -1 -> {
          // Skip both the name and the value of unrecognised keys to keep the reader positioned on
          // the next entry.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RetrieveRequest(
        t = token ?: throw Util.missingProperty("t", "t", reader),
        r = timestamp ?: throw Util.missingProperty("r", "r", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: RetrieveRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("t")
    tokenAdapter.toJson(writer, value.t)
    writer.name("r")
    timestampAdapter.toJson(writer, value.r)
    writer.endObject()
  }
}
