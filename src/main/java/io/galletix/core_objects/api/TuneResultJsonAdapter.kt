/*
 * Converts TuneResult to and from JSON, mapping the JSON key "results" to the streams property.
 * status is required and non-null, while results may be absent or null, which leaves streams null.
 * Fields are gathered in any order, unknown keys are skipped, and the object is built after the
 * closing brace.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class TuneResultJsonAdapter(moshi: Moshi) : JsonAdapter<TuneResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status",
            "results")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "status")

    /**
     * The parameterized List type makes Moshi build a list adapter that reads each element with
     * its adapter for Stream; "streams" only names the property in lookup errors.
     */
    private val streamsAdapter: JsonAdapter<List<Stream>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Stream::class.java),
            emptySet(), "streams")

    override fun fromJson(reader: JsonReader): TuneResult {
        reader.beginObject()
        var status: String? = null
        var streams: List<Stream>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader)
                    // A JSON null for status fails here; an absent status fails later at
                    // missingProperty.
                    if (status == null) {
                        throw unexpectedNull("status", "status", reader)
                    }
                }
                // No null check: "results": null or a missing key both leave streams null.
                1 -> streams = streamsAdapter.fromJson(reader)
                -1 -> {
                  // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TuneResult(
                status = status ?: throw missingProperty("status", "status", reader),
                streams = streams
        )
    }

    override fun toJson(writer: JsonWriter, value_: TuneResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        // Written under "results", matching the read side, not under the property name.
        writer.name("results")
        streamsAdapter.toJson(writer, value_.streams)
        writer.endObject()
    }

    override fun toString(): String  = buildString(32) {
        append("GeneratedJsonAdapter(").append("TuneResult").append(')')
    }
}
