/*
 * Converts OldPodcastSearchResult to and from a JSON object with nine keys, using one adapter each
 * for String, primitive Int and List<String>. fromJson stores each known key in a nullable local
 * and skips unknown keys, then builds the object and throws if any key never appeared. Every
 * property is required, so there is no mask or reflective constructor. toJson writes all nine keys
 * in declaration order.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class OldPodcastSearchResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OldPodcastSearchResult>() {
  /**
   * The index of each name here is the when branch that handles it, 0 to 8, so the order must
   * match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("artist", "track", "trackCount",
      "imageUrl", "thumbnail", "feedUrl", "collection", "genres", "genreIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "artist")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "trackCount")

  /**
   * One List<String> adapter is shared by genres and genreIds.
   */
  private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "genres")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OldPodcastSearchResult").append(')') }

  /**
   * A local that is still null after the loop means its key never appeared in the object.
   */
  public override fun fromJson(reader: JsonReader): OldPodcastSearchResult {
    var artist: String? = null
    var track: String? = null
    var trackCount: Int? = null
    var imageUrl: String? = null
    var thumbnail: String? = null
    var feedUrl: String? = null
    var collection: String? = null
    var genres: List<String>? = null
    var genreIds: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull, naming both the property and the JSON key;
        // if a key repeats, the later value wins.
        0 -> artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
            reader)

        1 -> track = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track", "track",
            reader)

        2 -> trackCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackCount",
            "trackCount", reader)

        3 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "imageUrl", reader)

        4 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
            "thumbnail", reader)

        5 -> feedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedUrl", "feedUrl",
            reader)

        6 -> collection = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("collection",
            "collection", reader)

        7 -> genres = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genres", "genres", reader)

        8 -> genreIds = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genreIds",
            "genreIds", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missingProperty checks run in argument order, so the first absent key in declaration
    // order is the one reported; for example, an object with only artist throws for track.
    return OldPodcastSearchResult(
        artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
        track = track ?: throw Util.missingProperty("track", "track", reader),
        trackCount = trackCount ?: throw Util.missingProperty("trackCount", "trackCount", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        feedUrl = feedUrl ?: throw Util.missingProperty("feedUrl", "feedUrl", reader),
        collection = collection ?: throw Util.missingProperty("collection", "collection", reader),
        genres = genres ?: throw Util.missingProperty("genres", "genres", reader),
        genreIds = genreIds ?: throw Util.missingProperty("genreIds", "genreIds", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: OldPodcastSearchResult?) {
    if (`value` == null) {
      // Null input is rejected here rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine keys are always written, whatever order they were read in.
    writer.beginObject()
    writer.name("artist")
    stringAdapter.toJson(writer, `value`.artist)
    writer.name("track")
    stringAdapter.toJson(writer, `value`.track)
    writer.name("trackCount")
    intAdapter.toJson(writer, `value`.trackCount)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, `value`.imageUrl)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, `value`.thumbnail)
    writer.name("feedUrl")
    stringAdapter.toJson(writer, `value`.feedUrl)
    writer.name("collection")
    stringAdapter.toJson(writer, `value`.collection)
    writer.name("genres")
    listAdapter.toJson(writer, `value`.genres)
    writer.name("genreIds")
    listAdapter.toJson(writer, `value`.genreIds)
    writer.endObject()
  }
}
