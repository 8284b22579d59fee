/*
 * Wraps the list of played items read from the JSON key played.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PlayedItemsResult(
  @Json(name = "played") val playedItems: List<SyncPlayedItem>,
)
