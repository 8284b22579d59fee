package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * Asynchronously loads a network image into a Compose [Painter].
 *
 * Returns a default [Painter] until the image is loaded, at which point returns a new [BitmapPainter] with the
 * downloaded image.
 * */
@Composable
fun rememberNetworkPainter(url: String): Painter {
  val coroutineScope = rememberCoroutineScope()
  // Keyed on url, so a new url starts from the placeholder. The old holder is forgotten, which
  // cancels its load.
  val holder = remember(url) { NetworkPainterHolder(coroutineScope, url) }
  return holder.painter
}

/**
 * Asynchronously loads a network image into a [ImageState].
 *
 * Returns a [ImageState.EmptyState] instance until the image is loaded, at which point returns a
 * [ImageState.LoadedState] instance with the downloaded image.
 */
@Composable
fun rememberStatefulNetworkPainter(
    url: String
): State<ImageState> {
    val painter = rememberNetworkPainter(url)
    // Not keyed on url. It is reassigned on every composition, so it follows the current painter.
    val ourState = remember { mutableStateOf<ImageState>(ImageState.EmptyState) }

    // The identity check against the placeholder object separates not loaded from loaded. A load
    // that gave no bitmap stays EmptyState.
    if (painter is PlaceholderPainter) {
        ourState.value = ImageState.EmptyState
    } else {
        ourState.value = ImageState.LoadedState(painter)
    }

    return ourState
}
