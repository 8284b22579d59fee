/*
 * Converts SyncPlayedItem objects to and from JSON objects with Moshi. fromJson makes one pass
 * over the object's keys. It matches each key against the options table and reads its value into a
 * local variable through one of four type adapters. It then builds the item with the primary
 * constructor, or, when key "t" was absent, with a reflective default-argument constructor cached
 * in constructorRef. toJson writes all seventeen keys in one fixed order, and both directions
 * share the adapters built once per instance.
 */
package io.galletix.core_objects.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class SyncPlayedItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SyncPlayedItem>() {
  /**
   * Each name's position is the index selectName returns and the when branch that handles it.
   * Reordering or inserting names means renumbering those branches, and "t" must stay at 16 to
   * match its mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "currentPosition",
      "playbackDuration", "imageUrl", "sourceUrl", "status", "played", "author", "description",
      "published", "duration", "fileSize", "feed", "slug", "mediaType", "playedItemID", "t")

  /**
   * This one adapter is shared by every non-null String field, not only title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Looked up with the primitive long class, matching the primitive parameter types used when
   * searching for the reflective constructor.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "currentPosition")

  /**
   * Used only for imageUrl and t, the two fields where a JSON null is accepted instead of raising
   * unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<SyncPlayedItem>? = null

  /**
   * 36 is the exact length of the result: 20 for GeneratedJsonAdapter, 2 for the parentheses and
   * 14 for SyncPlayedItem.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SyncPlayedItem").append(')')
  }

  override fun fromJson(reader: JsonReader): SyncPlayedItem {
    // Every local starts null, so after the loop null means the key never appeared, or, for
    // imageUrl and t only, that it held a JSON null.
    var title: String? = null
    var currentPosition: Long? = null
    var playbackDuration: Long? = null
    var imageUrl: String? = null
    var sourceUrl: String? = null
    var status: Int? = null
    var played: Long? = null
    var author: String? = null
    var description: String? = null
    var published: Long? = null
    var duration: Long? = null
    var fileSize: Int? = null
    var feed: String? = null
    var slug: String? = null
    var mediaType: String? = null
    var playedItemID: String? = null
    var t: String? = null
    // Bitmask for the SyncPlayedItem default-argument constructor, where set bit i asks for the
    // default of parameter i. -1 sets every bit, and only reading t (parameter 16) clears one.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice keeps its last value, since each branch overwrites its local.
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for a non-null field fails here with unexpectedNull, unlike an absent
            // key, which fails after the loop with missingProperty.
            title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
                reader)
        }
        1 -> {
            currentPosition = longAdapter.fromJson(reader) ?: throw unexpectedNull("currentPosition",
                "currentPosition", reader)
        }
        2 -> {
            playbackDuration = longAdapter.fromJson(reader) ?: throw unexpectedNull("playbackDuration",
                "playbackDuration", reader)
        }
        3 -> {
            imageUrl = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
            sourceUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("sourceUrl",
                "sourceUrl", reader)
        }
        5 -> {
            status = intAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
        }
        6 -> {
            played = longAdapter.fromJson(reader) ?: throw unexpectedNull("played", "played", reader)
        }
        7 -> {
            author = stringAdapter.fromJson(reader) ?: throw unexpectedNull("author", "author",
                reader)
        }
        8 -> {
            description = stringAdapter.fromJson(reader) ?: throw unexpectedNull("description",
                "description", reader)
        }
        9 -> {
            published = longAdapter.fromJson(reader) ?: throw unexpectedNull("published",
                "published", reader)
        }
        10 -> {
            duration = longAdapter.fromJson(reader) ?: throw unexpectedNull("duration", "duration",
                reader)
        }
        11 -> {
            fileSize = intAdapter.fromJson(reader) ?: throw unexpectedNull("fileSize", "fileSize", reader)
        }
        12 -> {
            feed = stringAdapter.fromJson(reader) ?: throw unexpectedNull("feed", "feed", reader)
        }
        13 -> {
            slug = stringAdapter.fromJson(reader) ?: throw unexpectedNull("slug", "slug", reader)
        }
        14 -> {
            mediaType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mediaType",
                "mediaType", reader)
        }
        15 -> {
            playedItemID = stringAdapter.fromJson(reader) ?: throw unexpectedNull("playedItemID",
                "playedItemID", reader)
        }
        16 -> {
            t = nullableStringAdapter.fromJson(reader)
            // 0x10000 is 1 shl 16, the bit for t. Clearing it makes the constructor take the value
            // read, even a JSON null.
            mask0 = mask0 and 0x10000.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Skips the whole value, nested arrays and objects included, so the next selectName
            // starts at the following key.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffeffff is -1 with only bit 16 cleared, meaning t was present, so the primary constructor
    // receives every value directly. Otherwise mask0 is still -1 and the reflective path supplies
    // t's default.
    if (mask0 == 0xfffeffff.toInt()) {
      return SyncPlayedItem(
        title = title ?: throw missingProperty("title", "title", reader),
        currentPosition = currentPosition ?: throw missingProperty("currentPosition",
            "currentPosition", reader),
        playbackDuration = playbackDuration ?: throw missingProperty("playbackDuration",
            "playbackDuration", reader),
        imageUrl = imageUrl,
        sourceUrl = sourceUrl ?: throw missingProperty("sourceUrl", "sourceUrl", reader),
        status = status ?: throw missingProperty("status", "status", reader),
        played = played ?: throw missingProperty("played", "played", reader),
        author = author ?: throw missingProperty("author", "author", reader),
        description = description ?: throw missingProperty("description", "description", reader),
        published = published ?: throw missingProperty("published", "published", reader),
        duration = duration ?: throw missingProperty("duration", "duration", reader),
        fileSize = fileSize ?: throw missingProperty("fileSize", "fileSize", reader),
        feed = feed ?: throw missingProperty("feed", "feed", reader),
        slug = slug ?: throw missingProperty("slug", "slug", reader),
        mediaType = mediaType ?: throw missingProperty("mediaType", "mediaType", reader),
        playedItemID = playedItemID ?: throw missingProperty("playedItemID", "playedItemID", reader),
        t = t
      )
    } else {
      // The parameter types mirror the seventeen properties in order, using primitive classes for
      // Long and Int, then the Int mask and the marker type. Any change to SyncPlayedItem's
      // parameters must be copied here or the lookup fails.
      val localConstructor: Constructor<SyncPlayedItem> = this.constructorRef ?:
          SyncPlayedItem::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
          String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required fields are still checked for absence before this call. t is passed as null but
      // replaced by its default because its mask bit is set, and the final null fills the marker
      // parameter.
      return localConstructor.newInstance(
          title ?: throw missingProperty("title", "title", reader),
          currentPosition ?: throw missingProperty("currentPosition", "currentPosition", reader),
          playbackDuration ?: throw missingProperty("playbackDuration", "playbackDuration", reader),
          imageUrl,
          sourceUrl ?: throw missingProperty("sourceUrl", "sourceUrl", reader),
          status ?: throw missingProperty("status", "status", reader),
          played ?: throw missingProperty("played", "played", reader),
          author ?: throw missingProperty("author", "author", reader),
          description ?: throw missingProperty("description", "description", reader),
          published ?: throw missingProperty("published", "published", reader),
          duration ?: throw missingProperty("duration", "duration", reader),
          fileSize ?: throw missingProperty("fileSize", "fileSize", reader),
          feed ?: throw missingProperty("feed", "feed", reader),
          slug ?: throw missingProperty("slug", "slug", reader),
          mediaType ?: throw missingProperty("mediaType", "mediaType", reader),
          playedItemID ?: throw missingProperty("playedItemID", "playedItemID", reader),
          t,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SyncPlayedItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seventeen keys are written every time, in the same order as options.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("currentPosition")
    longAdapter.toJson(writer, value_.currentPosition)
    writer.name("playbackDuration")
    longAdapter.toJson(writer, value_.playbackDuration)
    writer.name("imageUrl")
    // For a null imageUrl or t, the writer's serializeNulls setting decides whether the key is
    // written with null or dropped.
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("sourceUrl")
    stringAdapter.toJson(writer, value_.sourceUrl)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("played")
    longAdapter.toJson(writer, value_.played)
    writer.name("author")
    stringAdapter.toJson(writer, value_.author)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("published")
    longAdapter.toJson(writer, value_.published)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("fileSize")
    intAdapter.toJson(writer, value_.fileSize)
    writer.name("feed")
    stringAdapter.toJson(writer, value_.feed)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("mediaType")
    stringAdapter.toJson(writer, value_.mediaType)
    writer.name("playedItemID")
    stringAdapter.toJson(writer, value_.playedItemID)
    writer.name("t")
    nullableStringAdapter.toJson(writer, value_.t)
    writer.endObject()
  }
}
