/*
 * A Button that installs a new OutlineProvider instance as its outline provider when it is
 * created.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import outline.OutlineProvider

class RoundedEdgeButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Button(context, attrs, defStyleAttr) {

    init {
        outlineProvider = OutlineProvider()
    }
}
