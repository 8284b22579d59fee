/*
 * Applies to text a shader that the brush builds from the current color, after first passing the
 * paint and width to h_2.a.
 */
package text.style

import a1.k4_2
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import d2.h_2
import g0.e3_2
import z0.l_2

class ShaderSpan(val brush: k4_2, private val width: Float) :
  CharacterStyle(), UpdateAppearance {
  private val colorState = e3_2.h(l_2.c(l_2.b.a()), null, 2, null)
  private val shaderState = e3_2.d {
    // No shader is built when the color equals l_2.b.a() or l_2.k accepts it, so the paint's
    // shader is cleared.
    if (color == l_2.b.a() || l_2.k(color)) null else brush.b(color)
  }

  var color: Long
    get() = (colorState.value as l_2).m()
    set(value) {
      colorState.value = l_2.c(value)
    }

  override fun updateDrawState(paint: TextPaint) {
    h_2.a(paint, width)
    paint.shader = shaderState.value as Shader?
  }
}
