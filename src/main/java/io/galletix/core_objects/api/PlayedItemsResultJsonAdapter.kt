/*
 * Maps PlayedItemsResult to a JSON object with the single key played, whose value is converted by
 * a List<SyncPlayedItem> adapter taken from Moshi. fromJson skips every other key and throws if
 * played is null or absent. toJson writes only that key.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PlayedItemsResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlayedItemsResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("played")

  /**
   * Each element is converted by whatever adapter Moshi supplies for SyncPlayedItem.
   */
  private val playedItemsAdapter: JsonAdapter<List<SyncPlayedItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, SyncPlayedItem::class.java), emptySet(), "playedItems")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PlayedItemsResult").append(')') }

  public override fun fromJson(reader: JsonReader): PlayedItemsResult {
    var playedItems: List<SyncPlayedItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If played appears more than once, the last value wins.
        0 -> playedItems = playedItemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playedItems",
            "played", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The error for a missing key names both the property playedItems and the JSON key played.
    return PlayedItemsResult(
        playedItems = playedItems ?: throw Util.missingProperty("playedItems", "played", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: PlayedItemsResult?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("played")
    playedItemsAdapter.toJson(writer, `value`.playedItems)
    writer.endObject()
  }
}
