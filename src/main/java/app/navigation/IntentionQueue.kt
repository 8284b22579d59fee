/*
 * Rebroadcasts each handled intention to flow collectors by emitting it in its own coroutine on
 * the main dispatcher.
 */
package app.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class IntentionQueue : IntentionHandler {

  /**
   * With no replay, an intention handled while nothing collects is lost.
   */
  private val events = MutableSharedFlow<Intention>()

  private val scope = CoroutineScope(
    context = Dispatchers.Main.immediate.plus(SupervisorJob()),
  )

  override fun handle(intention: Intention) {
    scope.launch { events.emit(intention) }
  }

  override fun events(): Flow<Intention> = events
}
