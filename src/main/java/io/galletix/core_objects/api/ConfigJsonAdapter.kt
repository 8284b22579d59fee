/*
 * Converts a Config to and from JSON, and a missing urls key falls back to the Kotlin default.
 * fromJson records in a bitmask whether urls was read. If it was, the public constructor is
 * called. If not, it calls Kotlin's defaults constructor by reflection, whose int mask marks which
 * arguments take their default, and caches it for later calls.
 */
package io.galletix.core_objects.api

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Config>() {
    private val options: JsonReader.Options = JsonReader.Options.of("urls")

    private val urlsAdapter: JsonAdapter<Urls> =
        moshi.adapter(Urls::class.java, emptySet(), "urls")

    @Volatile
    private var constructorRef: Constructor<Config>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Config)"

    override fun fromJson(reader: JsonReader): Config {
        var urls: Urls? = null
        // A set bit means its parameter should take its default, and -1 starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    urls = urlsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "urls",
                        reader)
                    // Clears bit 0 to mark urls as read, which turns -1 into -2, the same as
                    // 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // urls is the only parameter with a default, so this test is true exactly when urls was
        // read.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are present.
            return Config(
                urls = urls as Urls
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Config> = this.constructorRef ?:
                Config::class.java.getDeclaredConstructor(Urls::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // urls is still null and bit 0 is still set, so Config builds Urls() itself, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                urls,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Config?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("urls")
        urlsAdapter.toJson(writer, value.urls)

        writer.endObject()
    }
}
