/*
 * Discards handled intentions and returns a flow that completes without emitting.
 */
package app.navigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object NoOpIntentionHandler : IntentionHandler {

  override fun handle(intention: Intention) = Unit

  private val emptyState = flow<Intention> {}

  override fun events(): Flow<Intention> = emptyState
}
