/*
 * Accepts intentions and exposes them as a stream for observers.
 */
package app.navigation

import kotlinx.coroutines.flow.Flow

interface IntentionHandler {
  fun handle(intention: Intention)
  fun events(): Flow<Intention>
}
