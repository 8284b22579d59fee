package io.galletix.core_objects.api

import v4.Json
import v4.JsonClass

/**
 * The JSON key is "played", while the Kotlin property is playedItems.
 */
@JsonClass(generateAdapter = true)
internal data class PlayedItemsResult(
  @Json(name = "played") val playedItems: List<SyncPlayedItem>,
)
