/*
 * An ImageView that installs a new OutlineProvider instance as its outline provider when it is
 * created.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import outline.OutlineProvider

class RoundedEdgeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = OutlineProvider()
    }
}
