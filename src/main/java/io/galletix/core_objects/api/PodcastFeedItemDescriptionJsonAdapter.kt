/*
 * Converts PodcastFeedItemDescription to and from JSON with Moshi, delegating string and long
 * values to adapters obtained from the Moshi instance. fromJson records in a bit mask whether
 * description appeared. When description is missing, it calls the class's default-argument
 * constructor through reflection and caches that constructor across calls. writeValue always
 * writes both fields and rejects a null value.
 */
package io.galletix.core_objects.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated from the `@JsonClass` source.
 */
public class PodcastFeedItemDescriptionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PodcastFeedItemDescription>() {
  /**
   * The order of these names fixes what selectName returns: 0 for description, 1 for created, -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "created")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "description")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "created")

  @Volatile
  private var constructorCache: Constructor<PodcastFeedItemDescription>? = null

  override fun toString(): String {
    val result = StringBuilder(48)
            .append("GeneratedJsonAdapter(").append("PodcastFeedItemDescription").append(')')
            .toString()
    return result
  }

  override fun toJson(writer: JsonWriter, value: PodcastFeedItemDescription?) {
    writeValue(writer, value)
  }

  override fun fromJson(reader: JsonReader): PodcastFeedItemDescription {
      reader.beginObject()
      var description: String? = null
      var created: Long? = null
      // All bits start set. Reading a field with a default clears its bit, and any bit still set
      // tells the constructor to use that parameter's default.
      var mask = -1
      while (reader.hasNext()) {
        when (reader.selectName(this.options)) {
          0 -> {
            description = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("description", "description", reader)
            // Clearing bit 0 marks description as present: -1 and not 1 gives 0xfffffffe.
            mask = mask and (1).inv()
          }
          1 -> {
            // created has no default, so it takes no mask bit; if it is absent, missingProperty is
            // thrown later instead.
            created = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("created", "created", reader)
          }
          -1 -> {
            // Unknown value, ignore it
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // This matches only when description was read, so the plain constructor can be called. With
      // JSON {"created":5}, the mask stays -1 and the reflective path supplies the empty default
      // description.
      if (mask == 0xfffffffe.toInt()) {
        return PodcastFeedItemDescription(
            description = description!!,
            created = created ?: throw Util.missingProperty("created", "created", reader))
      } else {
        // Reflectively invoke the class's constructor with default values for any properties
        // that are not present in the JSON. The Kotlin compiler assigns default values to any
        // parameters whose default values are set in the constructor
        val constructor = this.constructorCache ?: PodcastFeedItemDescription::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorCache = it
        }

        val index = 2
        val arguments = arrayOfNulls<Any>(4).apply {
            this[0] = description
            this[1] = created ?: throw Util.missingProperty("created", "created", reader)
            // The mask fills the constructor's extra int parameter; the fourth slot stays null for
            // the marker argument.
            this[index] = mask
        }
        return constructor.newInstance(*arguments)
      }
    }

  public fun writeValue(writer: JsonWriter, value: PodcastFeedItemDescription?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("created")
    longAdapter.toJson(writer, value.created)
    writer.endObject()
  }
}
