/*
 * Sets a TextView's text color to the accent color resolved from the theme of the view's own
 * context.
 */
package app.ui.list

import android.widget.TextView
import app.ui2.resolveThemeColor

object TextViewStyles {

    fun applyAccent(view: TextView) {
        setAccentColor(view)
    }

    private fun setAccentColor(view: TextView) {
        val ctx = view.context
        view.setTextColor(ctx.resolveThemeColor(android.R.attr.colorAccent))
    }
}
