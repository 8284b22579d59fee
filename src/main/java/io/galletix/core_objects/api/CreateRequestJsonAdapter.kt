/*
 * Reads and writes CreateRequest as a JSON object with the keys sku, pt, i and r. One String
 * adapter serves the first two keys and one primitive long adapter serves the last two. fromJson
 * matches names by their index in options and skips unknown keys along with their values. It
 * throws on an explicit null, and after the object closes it throws for any key it never saw.
 * toJson rejects a null value and writes all four keys in a fixed order.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class CreateRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sku", "pt", "i", "r")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sku")

  /**
   * Created under the name i but also reused for r.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "i")

  override fun fromJson(reader: JsonReader): CreateRequest? {
    reader.beginObject()
    var sku: String? = null
    var pt: String? = null
    var i: Long? = null
    var r: Long? = null
    // A key repeated in the input is read again, and the last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sku = stringAdapter.fromJson(reader)
          if (sku == null) {
            throw Util.unexpectedNull("sku", "sku", reader)
          }
        }
        1 -> {
          pt = stringAdapter.fromJson(reader)
          if (pt == null) {
            throw Util.unexpectedNull("pt", "pt", reader)
          }
        }
        2 -> {
          i = longAdapter.fromJson(reader)
          if (i == null) {
            throw Util.unexpectedNull("i", "i", reader)
          }
        }
        3 -> {
          r = longAdapter.fromJson(reader)
          if (r == null) {
            throw Util.unexpectedNull("r", "r", reader)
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
    // Each elvis throws a missing-property error, checked in sku, pt, i, r order, so the error
    // names the first absent key.
    return CreateRequest(
        sku = sku ?: throw Util.missingProperty("sku", "sku", reader),
        pt = pt ?: throw Util.missingProperty("pt", "pt", reader),
        i = i ?: throw Util.missingProperty("i", "i", reader),
        r = r ?: throw Util.missingProperty("r", "r", reader)
    )
  }

  override
  fun toJson(writer: JsonWriter,
      value_: CreateRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sku")
    stringAdapter.toJson(writer, value_.sku)
    writer.name("pt")
    stringAdapter.toJson(writer, value_.pt)
    writer.name("i")
    longAdapter.toJson(writer, value_.i)
    writer.name("r")
    longAdapter.toJson(writer, value_.r)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("CreateRequest").append(')') }
}
