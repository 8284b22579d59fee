/*
 * Converts EpisodeSearchResult objects to and from JSON objects with Moshi. Reading matches each
 * key against a fixed name table and decodes its value with a String, nullable String or Long
 * delegate. Each value is held in a local until the object closes, and then the result is built,
 * which throws if any required field never appeared. Writing emits the eleven keys in the same
 * order as the name table, and reading skips unknown keys.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class EpisodeSearchResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EpisodeSearchResult>() {
  /**
   * selectName returns positions in this table, so the when branches 0 to 10 below must follow the
   * same order; for example "created" is at index 3 and goes to branch 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "image", "author",
      "created", "media", "fileSize", "duration", "mediaType", "parentSlug", "parentFeed",
      "episodeSlug")

  /**
   * One shared delegate serves the six required string fields; a JSON null from it becomes an
   * error at each call site.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Used only for image and parentSlug, where a JSON null is kept as null instead of rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "image")

  /**
   * Shared by created, fileSize and duration, none of which may be null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "created")

  override fun toString(): String = "GeneratedJsonAdapter(EpisodeSearchResult)"

  override fun fromJson(reader: JsonReader): EpisodeSearchResult {
    // Every local starts at null, so after the loop null means the key never appeared. An explicit
    // JSON null for a required key throws at once through unexpectedNull, while an absent key
    // throws missingProperty after the object ends. For example {"title":null} fails in branch 0,
    // but {} reaches the constructor call and fails there.
    var title: String? = null
    var image: String? = null
    var author: String? = null
    var created: Long? = null
    var media: String? = null
    var fileSize: Long? = null
    var duration: Long? = null
    var mediaType: String? = null
    var parentSlug: String? = null
    var parentFeed: String? = null
    var episodeSlug: String? = null
    reader.beginObject()
    // If a key repeats, each occurrence overwrites the local, so the last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("title", "title", reader)
        // There is no throw here, so a missing key and an explicit null both leave image null.
        1 -> image = nullableStringAdapter.fromJson(reader)
        2 -> author = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("author", "author", reader)
        3 -> created = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("created", "created", reader)
        4 -> media = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("media", "media", reader)
        5 -> fileSize = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fileSize", "fileSize", reader)
        6 -> duration = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("duration", "duration", reader)
        7 -> mediaType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mediaType", "mediaType", reader)
        8 -> parentSlug = nullableStringAdapter.fromJson(reader)
        9 -> parentFeed = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("parentFeed", "parentFeed", reader)
        10 -> episodeSlug = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("episodeSlug", "episodeSlug", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so when several keys are missing the error
    // names the first one in this list, such as title before author.
    return EpisodeSearchResult(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        image = image,
        author = author ?: throw Util.missingProperty("author", "author", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        media = media ?: throw Util.missingProperty("media", "media", reader),
        fileSize = fileSize ?: throw Util.missingProperty("fileSize", "fileSize", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        mediaType = mediaType ?: throw Util.missingProperty("mediaType", "mediaType",
            reader),
        parentSlug = parentSlug,
        parentFeed = parentFeed ?: throw Util.missingProperty("parentFeed", "parentFeed",
            reader),
        episodeSlug = episodeSlug ?: throw Util.missingProperty("episodeSlug",
            "episodeSlug", reader)
    )
  }

  /**
   * Keys are written in the options order. Nulls in image and parentSlug go to the nullable
   * delegate, and what it writes depends on the writer's null settings.
   */
  override fun toJson(writer: JsonWriter, value_: EpisodeSearchResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("author")
    stringAdapter.toJson(writer, value_.author)
    writer.name("created")
    longAdapter.toJson(writer, value_.created)
    writer.name("media")
    stringAdapter.toJson(writer, value_.media)
    writer.name("fileSize")
    longAdapter.toJson(writer, value_.fileSize)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("mediaType")
    stringAdapter.toJson(writer, value_.mediaType)
    writer.name("parentSlug")
    nullableStringAdapter.toJson(writer, value_.parentSlug)
    writer.name("parentFeed")
    stringAdapter.toJson(writer, value_.parentFeed)
    writer.name("episodeSlug")
    stringAdapter.toJson(writer, value_.episodeSlug)
    writer.endObject()
  }
}
