/*
 * Moshi adapter for SeedResult that reads and writes an object with a single required string key t
 * and ignores any other keys on read.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SeedResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SeedResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("t")

  private val valueAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "t")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SeedResult").append(')')
  }

  override fun fromJson(reader: JsonReader): SeedResult {
    reader.beginObject()
    // Stays null until a t key is read, which lets the final check tell a missing key apart.
    var value: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null for t throws here, while a later duplicate t replaces an earlier
            // value.
            value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("t", "t",
                reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SeedResult(
        t = value ?: throw Util.missingProperty("t", "t", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: SeedResult?) {
    // Writing null throws; wrap with nullSafe to emit JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("t")
    valueAdapter.toJson(writer, value.t)
    writer.endObject()
  }
}
