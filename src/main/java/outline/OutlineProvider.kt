package outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounded-rect outline with the same corner radius on every side. */
class OutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, cornerRadius(view))
    }
}

/** Oval outline; on a square view a circle. */
class ClippedOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, view.width, view.height)
    }
}

/** Rounds only the top corners, as for a bottom sheet: the bottom edge is pushed below the view. */
class CornerOutline : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = cornerRadius(view)
        outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
    }
}

private fun cornerRadius(view: View): Float = 8f * view.resources.displayMetrics.density
