/*
 * A LinearLayout that inflates its layout, installs an OutlineProvider with outline clipping on
 * itself and on an inner view, and paints its background with the theme's accent color.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import outline.OutlineProvider
import studio.goodegg.capsule.R
import app.ui2.inflateView
import app.ui2.resolveThemeColor

class LiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflateView(R.layout.live_view, true)
        outlineProvider = OutlineProvider()
        clipToOutline = true
        // The inner view gets its own provider and clipping, so its content is clipped to its own
        // outline as well as the parent's.
        findViewById<View>(R.id.liveViewInnard).apply {
            outlineProvider = OutlineProvider()
            clipToOutline = true
        }
        setBackgroundColor(context.resolveThemeColor(android.R.attr.colorAccent))
    }
}
