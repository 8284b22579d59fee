/*
 * Converts a StationsResult to and from a JSON object with the keys "status" and "results".
 * fromJson collects both keys in any order and skips unknown keys. It then requires status, while
 * the station list may be absent or null. Each element of the list is handled by whatever Station
 * adapter the Moshi instance provides.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StationsResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StationsResult>() {
    /**
     * The positions here (status 0, results 1) must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "results")

    private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    /**
     * The parameterized type asks Moshi for a List<Station> adapter, which delegates each element
     * to the Station adapter.
     */
    private val stationsAdapter: JsonAdapter<List<Station>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Station::class.java),
            emptySet(), "stations")

    override fun toJson(writer: JsonWriter, value: StationsResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("results")
        stationsAdapter.toJson(writer, value.stations)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): StationsResult {
        var status: String? = null
        var stations: List<Station>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                // With no null check, a JSON null or an absent "results" both leave stations null.
                1 -> stations = stationsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only status is mandatory, and building fails if it never appeared.
        return StationsResult(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            stations = stations
        )
    }

    /**
     * The capacity 36 equals the length of "GeneratedJsonAdapter(StationsResult)".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StationsResult").append(')')
    }
}
