/*
 * Converts a SubscriptionResult to and from a JSON object whose only key is "subscriptions".
 * fromJson skips every other key and requires the list to be present and non-null. Each
 * SyncSubscription element goes through the adapter that Moshi provides for that type.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("subscriptions")

    /**
     * Typed as non-null, so a null list is rejected when read rather than stored.
     */
    private val subscriptionsAdapter: JsonAdapter<List<SyncSubscription>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SyncSubscription::class.java),
            emptySet(), "subscriptions")

    override fun toJson(writer: JsonWriter, value: SubscriptionResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptions")
        subscriptionsAdapter.toJson(writer, value.subscriptions)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SubscriptionResult {
        var subscriptions: List<SyncSubscription>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A "subscriptions" value of null throws here; an empty array is accepted and
                // gives an empty list.
                0 -> subscriptions = subscriptionsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("subscriptions", "subscriptions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached with a null list only when the key never appeared, which is reported as
        // a missing property.
        return SubscriptionResult(
            subscriptions = subscriptions ?: throw Util.missingProperty("subscriptions",
                "subscriptions", reader)
        )
    }

    /**
     * The capacity 40 is the length of "GeneratedJsonAdapter(SubscriptionResult)".
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SubscriptionResult").append(')')
    }
}
