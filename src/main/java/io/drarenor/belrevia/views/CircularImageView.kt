/*
 * An ImageView that calls applyClippedOutline once during construction, so every instance, whether
 * inflated from XML or built in code, gets it.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.ui2.applyClippedOutline

class CircularImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        applyClippedOutline()
    }
}
