/*
 * For a k_2 style, puts the text paint in stroke mode and copies its width, miter, join, cap and
 * path effect; j_2.a switches the paint back to fill, and any other style leaves it unchanged.
 */
package text.style

import a1.o4_2
import a1.p4_2
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.asAndroidPathEffect
import c1.g_2
import c1.j_2
import c1.k_2

class StrokeStyleSpan(private val style: g_2) : CharacterStyle(), UpdateAppearance {

  private fun toPaintCap(i: Int) = when {
    // Values that match none of the three constants fall back to BUTT, just as unmatched joins
    // fall back to MITER.
    o4_2.e(i, o4_2.a.a()) -> Paint.Cap.BUTT
    o4_2.e(i, o4_2.a.b()) -> Paint.Cap.ROUND
    o4_2.e(i, o4_2.a.c()) -> Paint.Cap.SQUARE
    else -> Paint.Cap.BUTT
  }

  private fun toPaintJoin(i: Int) = when {
    p4_2.e(i, p4_2.a.b()) -> Paint.Join.MITER
    p4_2.e(i, p4_2.a.c()) -> Paint.Join.ROUND
    p4_2.e(i, p4_2.a.a()) -> Paint.Join.BEVEL
    else -> Paint.Join.MITER
  }

  override fun updateDrawState(paint: TextPaint?) {
    if (paint == null) return

    (style as? k_2)?.let {
      paint.style = Paint.Style.STROKE
      paint.strokeWidth = it.f()
      paint.strokeMiter = it.d()
      paint.strokeJoin = toPaintJoin(it.c())
      paint.strokeCap = toPaintCap(it.b())
      // A stroke without a path effect clears one left by another span.
      paint.pathEffect = it.e()?.asAndroidPathEffect()
    }

    if (style == j_2.a) {
      paint.style = Paint.Style.FILL
    }
  }
}
