/*
 * Converts Configuration to and from a JSON object with the keys "config" and "features", handing
 * each value to a Moshi adapter for Config or Features. fromJson walks the object's names, rejects
 * explicit nulls, and clears one bit of a presence mask for each key it sees. With both keys
 * present it calls the plain constructor; otherwise it reflects onto the defaults constructor,
 * passes it the mask, and caches that lookup in a volatile field shared across calls. toJson
 * writes both keys in that order and refuses a null value.
 */
package io.galletix.core_objects.api

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Configuration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("config",
      "features")

  private val configAdapter: JsonAdapter<Config> = moshi.adapter(Config::class.java, emptySet(),
      "config")

  private val featuresAdapter: JsonAdapter<Features> = moshi.adapter(Features::class.java,
      emptySet(), "features")

  @Volatile
  private var constructorCache: Constructor<Configuration>? = null

  override fun fromJson(reader: JsonReader): Configuration? {
    reader.beginObject()
    var config: Config? = null
    var features: Features? = null
    // All bits set means nothing has been seen yet; config clears bit 0 (giving -2) and features
    // clears bit 1 (giving -3).
    var mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          config = configAdapter.fromJson(reader)
          if (config == null) {
            throw Util.unexpectedNull("config", "config", reader)
          }
          mask = mask and -2
        }
        1 -> {
          features = featuresAdapter.fromJson(reader)
          if (features == null) {
            throw Util.unexpectedNull("features", "features", reader)
          }
          mask = mask and -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both bits are cleared. If only config appeared, the mask is -2, so the defaults
    // path runs with features passed as null.
    return if (mask == -4) {
      Configuration(
        config = config as Config,
        features = features as Features
      )
    } else {
      // Some properties are missing: use the defaults constructor with the presence mask
      val cachedConstructor: Constructor<Configuration>? = this.constructorCache
      val constructor: Constructor<Configuration>
      // Concurrent first calls may each do the lookup and each store an equal constructor.
      if (cachedConstructor == null) {
        constructor = Configuration::class.java.getDeclaredConstructor(Config::class.java,
            Features::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorCache = constructor
      } else {
        constructor = cachedConstructor
      }

      constructor.newInstance(
        config,
        features,
        mask,
        null
      )
    }
  }

  override
  fun toJson(writer: JsonWriter,
      value_: Configuration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config")
    configAdapter.toJson(writer, value_.config)
    writer.name("features")
    featuresAdapter.toJson(writer, value_.features)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("Configuration").append(')') }
}
