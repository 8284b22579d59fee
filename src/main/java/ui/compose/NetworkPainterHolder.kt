/*
 * Holds the painter for one URL in Compose state, starting with the placeholder. Once remembered,
 * it launches a load in a child scope and swaps in a bitmap painter on success. If it is forgotten
 * or abandoned, it cancels that scope.
 */
package ui.compose

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import app.ui2.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class NetworkPainterHolder(
  private val coroutineScope: CoroutineScope,
  private val url: String
) : RememberObserver {
  private var job: CoroutineScope? = null

  private val painterState = mutableStateOf<Painter>(PlaceholderPainter)

  var painter: Painter
    get() = painterState.value
    set(value) {
      painterState.value = value
    }

  override fun onForgotten() {
    job?.cancel()
    job = null
  }

  override fun onAbandoned() {
    job?.cancel()
    job = null
  }

  override fun onRemembered() {
    // The SupervisorJob is a child of the outer Job, so cancelling the outer scope stops the load,
    // while cancelling this scope leaves the outer one running.
    job = CoroutineScope(coroutineScope.coroutineContext + SupervisorJob(coroutineScope.coroutineContext[Job]))
    job?.launch {
      // A null bitmap leaves the placeholder in place.
      ImageLoader.loadBitmapSuspend(url)?.let {
        painter = BitmapPainter(it.asImageBitmap())
      }
    }
  }
}
