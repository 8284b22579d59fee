package io.galletix.core_objects.api

import v4.Json
import v4.JsonClass

/**
 * The response we get back from the api when syncing.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionResult(
    @Json(name = "subscriptions") val subscriptions: List<SyncSubscription>
)
