package ui.compose

import androidx.compose.ui.graphics.painter.Painter

/** Defines the states an image could be in when being loaded into a [Painter] asynchronously. */
sealed class ImageState {
    /**
     * Also the lasting state when loading produced no bitmap.
     */
    object EmptyState : ImageState()

    /** Represents a loaded compose [Painter]. */
    data class LoadedState(
      val painter: Painter
    ) : ImageState() {
        override fun toString() = "Loaded(painter=$painter)"
    }
}
