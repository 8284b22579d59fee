/*
 * Feed state carrying the loaded subscriptions and the stations shown alongside them.
 */
package app.feed3

import app.model.Subscription
import io.galletix.core_objects.api.Station

data class SubscriptionsLoadedUiState(
    val subscriptions: List<Subscription>,
    val stations: List<Station>,
) : FeedState()
