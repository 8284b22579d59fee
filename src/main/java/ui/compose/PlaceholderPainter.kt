package ui.compose

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * A painter that draws nothing.
 *
 * Used as the default image for results provided by [rememberNetworkPainter].
 * */
internal object PlaceholderPainter : Painter() {
  /**
   * The size is unspecified, so this painter imposes no size on its layout.
   */
  override val intrinsicSize: Size
    get() = Size.Unspecified

  override fun DrawScope.onDraw() {}
}
