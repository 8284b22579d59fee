package io.galletix.core_objects.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The response we get back from the api when syncing.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionResult(
    @Json(name = "subscriptions") val subscriptions: List<SyncSubscription>
)
