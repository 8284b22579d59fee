/*
 * Maps PodcastDiscovery to and from a JSON object with categories and trending arrays. Two list
 * adapters, built once from Moshi for List<CategoryItem> and List<PodcastSearchResult>, convert
 * the elements. fromJson gathers both keys in any order into nullable locals and skips unknown
 * keys. It constructs the result only after endObject. toJson emits categories before trending.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PodcastDiscoveryJsonAdapter(moshi: Moshi) : JsonAdapter<PodcastDiscovery>() {
    /**
     * selectName returns the index in this list, so reordering the names means swapping the when
     * branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories", "trending")

    private val categoriesAdapter: JsonAdapter<List<CategoryItem>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, CategoryItem::class.java),emptySet(),"categories")
    private val trendingAdapter: JsonAdapter<List<PodcastSearchResult>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, PodcastSearchResult::class.java),emptySet(),"trending")

    override fun fromJson(reader: JsonReader): PodcastDiscovery {
        reader.beginObject()

        var categories: List<CategoryItem>? = null
        var trending: List<PodcastSearchResult>? = null

        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                // A present but null array is rejected with unexpectedNull, while [] is accepted
                // as an empty list.
                0 -> categories = categoriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories","categories",reader)
                1 -> trending = trendingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trending","trending",reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // The checks run in argument order, so {"categories":[]} throws missingProperty for
        // trending even though categories parsed.
        return PodcastDiscovery(
                categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
                trending = trending ?: throw Util.missingProperty("trending", "trending", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PodcastDiscovery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("categories")
        categoriesAdapter.toJson(writer, value_.categories)

        writer.name("trending")
        trendingAdapter.toJson(writer, value_.trending)

        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "PodcastDiscovery" + ')')
}
