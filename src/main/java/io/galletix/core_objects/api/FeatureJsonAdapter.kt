/*
 * Reads and writes Feature as a JSON object with url and enabled keys. A missing key falls back to
 * a default in the constructor call at the end, but an explicit JSON null for either key throws,
 * so only leaving a key out picks up its default. Unknown keys are skipped.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class FeatureJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Feature>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "url")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "enabled")

  override fun toString(): String = "GeneratedJsonAdapter(Feature)"

  override fun fromJson(reader: JsonReader): Feature {
    var url: String? = null
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
            "url", reader)
        1 -> enabled = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enabled", "enabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These fallbacks repeat the data class defaults, so both must change together; for example
    // {"enabled":false} yields the default url with enabled false.
    return Feature(url ?: "https://api.service.example/", enabled ?: true)
  }

  override fun toJson(writer: JsonWriter, value_: Feature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }
}
