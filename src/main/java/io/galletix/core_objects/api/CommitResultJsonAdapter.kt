/*
 * Converts a CommitResult to and from a JSON object that holds a single boolean, success. fromJson
 * skips unknown keys, rejects a null value and checks after endObject that the flag was present.
 * toJson writes just that one key.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommitResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommitResult>() {
    /**
     * selectName returns 0 for "success" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(CommitResult)"

    override fun fromJson(reader: JsonReader): CommitResult {
        // A boxed Boolean, so null means the key has not been seen yet, which is different from
        // false.
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"success":null} fails here at once, because a primitive flag cannot hold null.
                0 -> success =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                        "success",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // {} throws missingProperty, while {"success":false} returns CommitResult(false).
        return CommitResult(
            success = success ?: throw Util.missingProperty("success", "success", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CommitResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)

        writer.endObject()
    }
}
