/*
 * Reads and writes Features as a JSON object with six keys, each value handled by one shared
 * Feature adapter. fromJson notes in a bitmask which keys it has read. When all six are present,
 * it calls the primary constructor directly. Otherwise it finds the constructor that takes an
 * extra Int mask and a marker, stores it, and lets Features fill in defaults for the missing
 * properties. toJson always writes all six keys, in a fixed order.
 */
package io.galletix.core_objects.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FeaturesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Features>() {
  /**
   * Positions in this list are the indexes returned by selectName, so they must match when
   * branches 0 to 5. The JSON key episode_search maps to the property episodeSearch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("radio", "sync",
      "chapters", "search", "episode_search", "trending")

  /**
   * A single adapter serves all six properties because they share the type Feature.
   */
  private val featureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java,
      emptySet(), "radio")

  /**
   * Volatile lets a constructor stored by one thread be seen by others; if two threads race, each
   * just repeats the lookup and stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Features>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Features").append(')') }

  public override fun fromJson(reader: JsonReader): Features {
    var radio: Feature? = null
    var sync: Feature? = null
    var chapters: Feature? = null
    var search: Feature? = null
    var episodeSearch: Feature? = null
    var trending: Feature? = null
    // One bit per property; a cleared bit means the property was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default; a repeated
          // key overwrites the earlier value, and its bit stays cleared.
          radio = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radio", "radio",
              reader)
          // 0xfffffffe clears bit 0 for radio; the later branches clear bits 1 to 5 in the same
          // way.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          sync = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sync", "sync",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          chapters = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chapters",
              "chapters", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          search = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("search", "search",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          episodeSearch = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episodeSearch",
              "episode_search", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          trending = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trending",
              "trending", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with its low six bits cleared, so equality means every key was read; if
    // only trending was missing, mask0 would be 0xffffffe0, with bit 5 still set.
    if (mask0 == 0xffffffc0.toInt()) {
      // All properties are present, call the constructor directly.
      return Features(
          radio = radio as Feature,
          sync = sync as Feature,
          chapters = chapters as Feature,
          search = search as Feature,
          episodeSearch = episodeSearch as Feature,
          trending = trending as Feature
      )
    } else {
      // Missing properties take their defaults through the synthetic defaults constructor.
      val localConstructor: Constructor<Features> = this.constructorRef
          ?: Features::class.java.getDeclaredConstructor(Feature::class.java, Feature::class.java,
              Feature::class.java, Feature::class.java, Feature::class.java, Feature::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Properties that were not read are passed as null, and their set bits in mask0 tell
      // Features to use its defaults; the trailing null fills the marker parameter.
      return localConstructor.newInstance(radio, sync, chapters, search, episodeSearch, trending,
          mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, `value`: Features?) {
    if (`value` == null) {
      // Null input is rejected; callers that need to write null must use the nullSafe wrapper, as
      // the message says.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("radio")
    featureAdapter.toJson(writer, `value`.radio)
    writer.name("sync")
    featureAdapter.toJson(writer, `value`.sync)
    writer.name("chapters")
    featureAdapter.toJson(writer, `value`.chapters)
    writer.name("search")
    featureAdapter.toJson(writer, `value`.search)
    writer.name("episode_search")
    featureAdapter.toJson(writer, `value`.episodeSearch)
    writer.name("trending")
    featureAdapter.toJson(writer, `value`.trending)
    writer.endObject()
  }
}
