/*
 * Reads and writes CreateResult as a JSON object with the string keys wr and rd, both handled by
 * one shared String adapter. fromJson skips unknown keys and throws when either value is an
 * explicit null. After the object ends, it also throws if either key never appeared; a repeated
 * key keeps its last value. toJson rejects a null value and writes wr, then rd.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class CreateResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateResult>() {
  /**
   * Index 0 selects wr and index 1 selects rd in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wr", "rd")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "wr")

  override fun fromJson(reader: JsonReader): CreateResult? {
    reader.beginObject()
    var wr: String? = null
    var rd: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          wr = stringAdapter.fromJson(reader)
          if (wr == null) {
            throw Util.unexpectedNull("wr", "wr", reader)
          }
        }
        1 -> {
          rd = stringAdapter.fromJson(reader)
          if (rd == null) {
            throw Util.unexpectedNull("rd", "rd", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked in wr, rd order, so the error names wr when both are missing.
    return CreateResult(
        wr = wr ?: throw Util.missingProperty("wr", "wr", reader),
        rd = rd ?: throw Util.missingProperty("rd", "rd", reader)
    )
  }

  override
  fun toJson(writer: JsonWriter,
      value_: CreateResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wr")
    stringAdapter.toJson(writer, value_.wr)
    writer.name("rd")
    stringAdapter.toJson(writer, value_.rd)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("CreateResult").append(')') }
}
