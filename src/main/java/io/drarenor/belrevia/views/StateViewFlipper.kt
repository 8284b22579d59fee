/*
 * A ViewFlipper that switches to one of its existing children by reference, showing that child and
 * setting every other child to gone.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewFlipper
import app.ui2.setGone
import app.ui2.setVisible

open class StateViewFlipper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    fun setView(view: View) {
        val index = indexOfChild(view)
        // The view must already be a direct child; otherwise this throws and changes nothing.
        if (index == -1) throw RuntimeException("View is not child of StateViewFlipper ${view.id}")
        // Already shown, so the visibility pass is skipped.
        if (index == displayedChild) return
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (childView == view) {
                childView.setVisible()
                continue
            }
            childView.setGone()
        }
        // Uses the position found at the top; the loop variable of the same name is scoped to the
        // loop.
        displayedChild = index
    }
}
