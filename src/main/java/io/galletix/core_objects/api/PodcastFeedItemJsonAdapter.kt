/*
 * Reads and writes PodcastFeedItem as a flat JSON object with twelve keys, handing each value to a
 * Moshi adapter for its type. toJson writes every key in one fixed order. fromJson collects values
 * into local nullable variables, then builds the item in one of two ways: through the primary
 * constructor, or, when some defaulted fields were absent, through Kotlin's default-arguments
 * constructor, found by reflection and cached. The integer mask0 links these steps: each read of a
 * defaulted field clears the bit at that parameter's position, and the final mask picks the path.
 */
package io.galletix.core_objects.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PodcastFeedItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PodcastFeedItem>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson match, so a reorder must change both. The key "description" fills the summary
   * property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "author", "created",
      "image", "media", "fileSize", "duration", "mediaType", "parentFeed", "description",
      "parentSlug", "episodeSlug")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "created")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "image")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "fileSize")

  private val summaryAdapter: JsonAdapter<PodcastSummary?> =
      moshi.adapter(PodcastSummary::class.java, emptySet(), "summary")

  @Volatile
  private var cachedConstructor: Constructor<PodcastFeedItem>? = null

  override fun toJson(writer: JsonWriter, value: PodcastFeedItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("author")
    stringAdapter.toJson(writer, value.author)
    writer.name("created")
    longAdapter.toJson(writer, value.created)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value.image)
    writer.name("media")
    stringAdapter.toJson(writer, value.media)
    writer.name("fileSize")
    intAdapter.toJson(writer, value.fileSize)
    writer.name("duration")
    longAdapter.toJson(writer, value.duration)
    writer.name("mediaType")
    stringAdapter.toJson(writer, value.mediaType)
    writer.name("parentFeed")
    stringAdapter.toJson(writer, value.parentFeed)
    writer.name("description")
    // The summary goes under the key "description", the same key fromJson reads it back from.
    summaryAdapter.toJson(writer, value.summary)
    writer.name("parentSlug")
    stringAdapter.toJson(writer, value.parentSlug)
    writer.name("episodeSlug")
    nullableStringAdapter.toJson(writer, value.episodeSlug)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): PodcastFeedItem {
    reader.beginObject()
    var title: String? = null
    var author: String? = null
    var created: Long? = null
    var image: String? = null
    var media: String? = null
    var fileSize: Int? = null
    var duration: Long? = null
    var mediaType: String? = null
    var parentFeed: String? = null
    var summary: PodcastSummary? = null
    var parentSlug: String? = null
    var episodeSlug: String? = null
    // All 32 bits start set, meaning every parameter takes its default. Below, bits 8, 11 and 12
    // (mediaType, parentSlug and episodeSlug) are cleared when those keys are read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required key throws here at once, while a key that never appears is
          // reported later by missingProperty. A repeated key overwrites the earlier value.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        }
        1 -> {
          author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author", reader)
        }
        2 -> {
          created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
        }
        3 -> {
          // image accepts JSON null and has no mask bit, so a null value and an absent key both
          // leave it null.
          image = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          media = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("media", "media", reader)
        }
        5 -> {
          fileSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize", "fileSize",
              reader)
        }
        6 -> {
          duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
        }
        7 -> {
          mediaType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaType", "mediaType", reader)
          // 0xfffffeff clears bit 8, the ninth constructor parameter, marking mediaType as
          // supplied.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        8 -> {
          parentFeed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentFeed", "parentFeed", reader)
        }
        9 -> {
          summary = summaryAdapter.fromJson(reader)
        }
        10 -> {
          parentSlug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentSlug", "parentSlug", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        11 -> {
          episodeSlug = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe6ff is -1 with bits 8, 11 and 12 cleared, so this branch runs only when mediaType,
    // parentSlug and episodeSlug were all read. The casts below hold because each bit is cleared
    // only after its variable was set. Example: if only episodeSlug is absent, the mask stays
    // 0xfffff6ff and the else branch runs.
    if (mask0 == 0xffffe6ff.toInt()) {
      return PodcastFeedItem(
          title = title ?: throw Util.missingProperty("title", "title", reader),
          author = author ?: throw Util.missingProperty("author", "author", reader),
          created = created ?: throw Util.missingProperty("created", "created", reader),
          image = image,
          media = media ?: throw Util.missingProperty("media", "media", reader),
          fileSize = fileSize ?: throw Util.missingProperty("fileSize", "fileSize", reader),
          duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
          mediaType = mediaType as String,
          parentFeed = parentFeed ?: throw Util.missingProperty("parentFeed", "parentFeed", reader),
          summary = summary,
          parentSlug = parentSlug as String,
          episodeSlug = episodeSlug
      )
    } else {
      // The thirteen property parameters include an extra String at position 2. They are followed
      // by the int mask and the marker type, which together select the default-arguments
      // constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.cachedConstructor
          ?: PodcastFeedItem::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Long::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          String::class.java, String::class.java, PodcastSummary::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).let {
        this.cachedConstructor = it
        it
      }
      // Parameters whose mask bit is still set get their default, so the nulls passed for them are
      // ignored. The trailing null fills the marker parameter.
      val result = localConstructor.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          author ?: throw Util.missingProperty("author", "author", reader),
          // Third constructor parameter is not read from JSON; the mask leaves it to its default.
          null,
          created ?: throw Util.missingProperty("created", "created", reader),
          image,
          media ?: throw Util.missingProperty("media", "media", reader),
          fileSize ?: throw Util.missingProperty("fileSize", "fileSize", reader),
          duration ?: throw Util.missingProperty("duration", "duration", reader),
          mediaType,
          parentFeed ?: throw Util.missingProperty("parentFeed", "parentFeed", reader),
          summary,
          parentSlug,
          episodeSlug,
          mask0,
          null
      )
      return result
    }
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"PodcastFeedItem"})"
}
