/*
 * Converts PodcastSearchResult to and from JSON with Moshi. fromJson walks the object once,
 * matches each key against a fixed option list and keeps values in nullable locals, then builds
 * the data class after endObject, so missing required keys are caught only at the end. toJson
 * writes the six keys in a fixed order through two delegates: a non-null String adapter shared by
 * every required field and a nullable one for the genre.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PodcastSearchResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PodcastSearchResult>() {
  /**
   * The index order here is what the when branches below rely on: author is 0 and slug is 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("author", "title", "imageUrl",
      "feed", "primaryGenreName", "slug")

  /**
   * Non-null String adapter reused for all five required string fields, not just artist.
   */
  private val artistAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "artist")

  private val genreAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "genre")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PodcastSearchResult").append(')')
  }

  override fun fromJson(reader: JsonReader): PodcastSearchResult {
    reader.beginObject()
    var artist: String? = null
    var track: String? = null
    var imageUrl: String? = null
    var feedUrl: String? = null
    var genre: String? = null
    var slug: String? = null
    while (reader.hasNext()) {
      // selectName returns the matched option index, or -1 for any key outside the list; a
      // repeated key simply overwrites the earlier local.
      when (reader.selectName(options)) {
        0 -> {
            artist =
                artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
                    "author", reader)
        }
        1 -> {
            track =
                artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track", "title",
                    reader)
        }
        2 -> {
            imageUrl =
                artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
                    "imageUrl", reader)
        }
        3 -> {
            feedUrl =
                artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedUrl", "feed",
                    reader)
        }
        // Genre is the only key whose explicit JSON null is accepted.
        4 -> genre = genreAdapter.fromJson(reader)
        5 -> {
            slug =
                artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
                    reader)
        }
        -1 -> {
          // Unknown keys are consumed name first, then value, so the reader stays aligned on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws missingProperty here, while an explicit null already threw
    // unexpectedNull inside the loop.
    return PodcastSearchResult(
        artist = artist ?: throw Util.missingProperty("artist", "author", reader),
        track = track ?: throw Util.missingProperty("track", "title", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        feedUrl = feedUrl ?: throw Util.missingProperty("feedUrl", "feed", reader),
        genre = genre,
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: PodcastSearchResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("author")
    artistAdapter.toJson(writer, value.artist)
    writer.name("title")
    // trackTitle returns track, so the title written here matches what fromJson read.
    artistAdapter.toJson(writer, value.trackTitle)
    writer.name("imageUrl")
    artistAdapter.toJson(writer, value.imageUrl)
    writer.name("feed")
    artistAdapter.toJson(writer, value.feedUrl)
    writer.name("primaryGenreName")
    genreAdapter.toJson(writer, value.genre)
    writer.name("slug")
    artistAdapter.toJson(writer, value.slug)
    writer.endObject()
  }
}
