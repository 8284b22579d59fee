package app.modifier

import a1.i4_2
import a1.m4_2
import a1.s3_2
import androidx.appcompat.app.n_2
import androidx.compose.ui.graphics.c_2
import androidx.compose.ui.graphics.d_2
import androidx.compose.ui.platform.w1_2
import androidx.compose.ui.platform.x1_2
import i2.h_2
import u0.g_2

/**
 * Wraps the modifier in a graphics layer with the given elevation, shape, clipping and
 * shadow colors, or returns it unchanged when there is neither elevation nor clipping.
 */
        fun g_2.withGraphicsLayer(
            shadowElevation: Float,
            shape: m4_2 = i4_2.a(),
            clip: Boolean = h_2.e(shadowElevation, h_2.f(0f)) > 0,
            ambientColor: Long = s3_2.a(),
            spotColor: Long = s3_2.a()

        ): g_2 =
            if (h_2.e(shadowElevation, h_2.f(0f)) > 0 || clip)
                /**
                 * Either condition alone adds a layer: zero elevation with clip set to true still
                 * gets one so the shape can clip content.
                 */
                w1_2.b(this, if (w1_2.c()) {
                    { info: x1_2 ->
                        n_2.a(info)
                        throw NullPointerException()
                    }
                } else {
                    w1_2.a()
                },
                    c_2.a(g_2.a_5) { scope: d_2 ->
                        with(scope) {
                            // Only the elevation passes through t0; shape, clip and both shadow
                            // colors are set as given.
                            w(t0(shadowElevation))
                            B0(shape)
                            K0(clip)
                            x0(ambientColor)
                            S0(spotColor)
                        }
                    }
                )
                else this
