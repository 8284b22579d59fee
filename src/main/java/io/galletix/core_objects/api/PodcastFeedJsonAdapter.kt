/*
 * Reads and writes PodcastFeed as a JSON object whose keys partly differ from the property names:
 * "feed" holds feedUrl, "imageUrl" holds feedImage and "episodes" holds items. The episode list
 * goes through a Moshi list adapter, which handles each element with the adapter Moshi resolves
 * for PodcastFeedItem. fromJson gathers values into local nullable variables and uses mask0 to
 * track whether the two defaulted properties, feedUrl and slug, were read. If both were read, it
 * calls the primary constructor; otherwise it uses the cached default-arguments constructor.
 */
package io.galletix.core_objects.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PodcastFeedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PodcastFeed>() {
  /**
   * Each name's position is the index matched by the when branches in fromJson, so a reorder must
   * change them too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "feed", "description",
      "author", "summary", "imageUrl", "episodes", "slug")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val listAdapter: JsonAdapter<List<PodcastFeedItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PodcastFeedItem::class.java), emptySet(), "items")

  @Volatile
  private var cachedConstructor: Constructor<PodcastFeed>? = null

  override fun toJson(writer: JsonWriter, value: PodcastFeed?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("feed")
    stringAdapter.toJson(writer, value.feedUrl)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("author")
    stringAdapter.toJson(writer, value.author)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value.summary)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value.feedImage)
    writer.name("episodes")
    // The whole episode list is written through the list adapter, each item by the PodcastFeedItem
    // adapter.
    listAdapter.toJson(writer, value.items)
    writer.name("slug")
    stringAdapter.toJson(writer, value.slug)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): PodcastFeed {
    reader.beginObject()
    var title: String? = null
    var feedUrl: String? = null
    var description: String? = null
    var author: String? = null
    var summary: String? = null
    var feedImage: String? = null
    var items: List<PodcastFeedItem>? = null
    var slug: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        }
        1 -> {
          feedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedUrl", "feed", reader)
          // Clears bit 1, the position of the feedUrl parameter, marking it as supplied.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // description and summary accept JSON null and have no mask bit, so an absent key also
          // leaves them null.
          description = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author", reader)
        }
        4 -> {
          summary = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          feedImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedImage", "imageUrl", reader)
        }
        6 -> {
          items = listAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("items", "episodes", reader)
        }
        7 -> {
          slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
          // Clears bit 7, the position of the slug parameter.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff7d is -1 with bits 1 and 7 cleared, so this branch is reached only when both "feed"
    // and "slug" were read with non-null values, which is why the casts hold. Example: JSON
    // without "slug" leaves the mask at 0xfffffffd and falls to the else branch, where slug takes
    // its default.
    if (mask0 == 0xffffff7d.toInt()) {
      return PodcastFeed(
          title = title ?: throw Util.missingProperty("title", "title", reader),
          feedUrl = feedUrl as String,
          description = description,
          author = author ?: throw Util.missingProperty("author", "author", reader),
          summary = summary,
          feedImage = feedImage ?: throw Util.missingProperty("feedImage", "imageUrl", reader),
          items = items ?: throw Util.missingProperty("items", "episodes", reader),
          slug = slug as String
      )
    } else {
      // Eight property parameters, then the int mask and the marker type that select Kotlin's
      // default-arguments constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.cachedConstructor
          ?: PodcastFeed::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).let {
        this.cachedConstructor = it
        it
      }
      // feedUrl and slug may be null here, but their set bits make the constructor use the
      // defaults instead. Missing required keys still throw before the call.
      val result = localConstructor.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          feedUrl,
          description,
          author ?: throw Util.missingProperty("author", "author", reader),
          summary,
          feedImage ?: throw Util.missingProperty("feedImage", "imageUrl", reader),
          items ?: throw Util.missingProperty("items", "episodes", reader),
          slug,
          mask0,
          null
      )
      return result
    }
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"PodcastFeed"})"
}
