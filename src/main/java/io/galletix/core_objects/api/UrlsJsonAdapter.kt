/*
 * Converts Urls to and from JSON while honouring the constructor defaults for any key the input
 * omits. fromJson records in a bit mask which of the five keys were read. It then calls the normal
 * constructor when all were present, or calls the Kotlin synthetic defaults constructor through
 * reflection, passing the mask so it fills in the rest. The reflective constructor is looked up
 * once and cached.
 */
package io.galletix.core_objects.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull

internal class UrlsJsonAdapter(moshi: Moshi) : JsonAdapter<Urls>() {
    private val options: JsonReader.Options = JsonReader.Options.of("podcast",
            "episode", "images", "search", "discovery")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "podcast")

    /**
     * Two threads racing on the first partial object may each look up and store the constructor;
     * that only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Urls>? = null

    override fun toString(): String  = buildString(26) {
        append("GeneratedJsonAdapter(").append("Urls").append(')')
    }

    override fun fromJson(reader: JsonReader): Urls {
        var podcast: String? = null
        var episode: String? = null
        var images: String? = null
        var search: String? = null
        var discovery: String? = null
        // Starts at -1 with all bits set; bit 0 is podcast through bit 4 discovery, and each key
        // read clears its bit, so a set bit means "use the default".
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    podcast = stringAdapter.fromJson(reader)
                    // An explicit null is an error, not a request for the default; only an absent
                    // key falls back.
                    if (podcast == null) {
                        throw unexpectedNull("podcast", "podcast", reader)
                    }
                    // 0xfffffffe clears bit 0; the branches below clear bits 1 to 4 in option
                    // order.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    episode = stringAdapter.fromJson(reader)
                    if (episode == null) {
                        throw unexpectedNull("episode", "episode", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    images = stringAdapter.fromJson(reader)
                    if (images == null) {
                        throw unexpectedNull("images", "images", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    search = stringAdapter.fromJson(reader)
                    if (search == null) {
                        throw unexpectedNull("search", "search", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    discovery = stringAdapter.fromJson(reader)
                    if (discovery == null) {
                        throw unexpectedNull("discovery", "discovery", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                  // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared (0xffffffe0), so every key was read and the
        // casts succeed. JSON with only "search" leaves -1 and ~8 = -9, taking the reflective path
        // instead.
        if (mask0 == -32) {
             // All parameters with defaults are set, invoke the constructor directly
            return Urls(
                    podcast = podcast as String,
                    episode = episode as String,
                    images = images as String,
                    search = search as String,
                    discovery = discovery as String
            )
        }
         // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<Urls> = this.constructorRef ?:
                Urls::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Cached so later partial objects skip the reflective lookup.
                    this.constructorRef = it
                }
        // The mask tells the synthetic constructor which parameters to default, so the null
        // Strings for omitted keys are ignored; the final null fills the DefaultConstructorMarker
        // slot.
        return localConstructor.newInstance(
                podcast,
                episode,
                images,
                search,
                discovery,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Urls?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("podcast")
        stringAdapter.toJson(writer, value_.podcast)
        writer.name("episode")
        stringAdapter.toJson(writer, value_.episode)
        writer.name("images")
        stringAdapter.toJson(writer, value_.images)
        writer.name("search")
        stringAdapter.toJson(writer, value_.search)
        writer.name("discovery")
        stringAdapter.toJson(writer, value_.discovery)
        writer.endObject()
    }
}
