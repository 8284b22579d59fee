/*
 * Converts PodcastCategory to and from a JSON object holding resultsCount and results. The nested
 * values go through adapters taken from Moshi at construction, and the list adapter is built for
 * List<CategoryItem>. fromJson tolerates keys in any order and ignores unknown ones. toJson writes
 * resultsCount first, then results.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PodcastCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<PodcastCategory>() {
    private val options: JsonReader.Options = JsonReader.Options.of("resultsCount", "results")

    /**
     * javaObjectType gives the boxed Integer adapter, which accepts JSON null.
     */
    private val resultsCountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),"resultsCount")

    private val resultsAdapter: JsonAdapter<List<CategoryItem>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, CategoryItem::class.java),emptySet(),"results")


    override fun fromJson(reader: JsonReader): PodcastCategory {
        reader.beginObject()

        var resultsCount: Int? = null
        var results: List<CategoryItem>? = null

        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                // There is no null check here, so both "resultsCount": null and a missing key
                // leave the count null.
                0 -> resultsCount = resultsCountAdapter.fromJson(reader)
                // A null results array is rejected, while an empty [] becomes an empty list.
                1 -> results = resultsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results","results",reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Only results is required; an object without it throws missingProperty after endObject.
        return PodcastCategory(
                resultsCount = resultsCount,
                results = results ?: throw Util.missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PodcastCategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("resultsCount")
        resultsCountAdapter.toJson(writer, value_.resultsCount)

        writer.name("results")
        resultsAdapter.toJson(writer, value_.results)

        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "PodcastCategory" + ')')
}
