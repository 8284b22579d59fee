/*
 * A ProgressBar subclass that adds no behavior; it only forwards its constructor arguments.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class MarkableSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr)
