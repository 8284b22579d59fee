/*
 * A self-inflating row view that shows a title, an action button, an optional heading, a selection
 * marker, four theme colour swatches and an auto/manual indicator pair. Construction inflates the
 * layout and caches the fixed child views; the properties then change the row by toggling
 * visibility or colouring child views. The highlight and headingText properties keep no state of
 * their own and read back from their views.
 */
package app.listrow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.capsule.theme.ColorRes
import app.capsule.theme.IdRes
import app.capsule.theme.LayoutIds
import outline.OutlineProvider
import app.ui2.resolveThemeColor
import app.ui2.resolveThemeColorWithStyle
import app.ui2.setGone
import app.ui2.setVisible

class ListRowView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val title: TextView
    val actionButton: ImageView
    val heading: TextView
    val selected: View

    /**
     * Reads true only while the marker is VISIBLE, so an INVISIBLE or GONE marker both read false.
     */
    var highlight : Boolean
        get() = selected.visibility == View.VISIBLE
        set(value) {
            if (value) {
                selected.setVisible()
            } else {
                selected.setGone()
            }
        }

    /**
     * Every assignment reveals the heading, even when the text is empty.
     */
    var headingText: CharSequence
        get() = heading.text
        set(value) {
            heading.setVisible()
            heading.text = value
        }

    // Fills the swatch views with the colours of the given theme.
    var themeId: Int? = null
        set(value) {
            field = value
            // Assigning null only clears the field; the swatches keep their last colours.
            value?.let {
                findViewById<View>(IdRes.primaryTextSwatch).setBackgroundColor(
                    context.resolveThemeColorWithStyle(
                        it, android.R.attr.textColorPrimary
                    )
                )
                findViewById<View>(IdRes.secondaryTextSwatch).setBackgroundColor(
                    context.resolveThemeColorWithStyle(
                        it, android.R.attr.textColorSecondary
                    )
                )
                findViewById<View>(IdRes.backgroundSwatch).setBackgroundColor(
                    context.resolveThemeColorWithStyle(
                        it, android.R.attr.colorBackground
                    )
                )
                findViewById<View>(IdRes.accentSwatch).setBackgroundColor(
                    context.resolveThemeColorWithStyle(
                        it, android.R.attr.colorAccent
                    )
                )
            }
        }

    /**
     * The initializer sets the field without running the setter, so which indicator shows before
     * the first assignment comes from the inflated layout. The same holds for themeId.
     */
    var asAuto: Boolean = false
        set(value) {
            field = value
            if (value) {
                findViewById<View>(IdRes.autoIndicator).setVisible()
                findViewById<View>(IdRes.manualIndicator).setGone()
            } else {
                findViewById<View>(IdRes.autoIndicator).setGone()
                findViewById<View>(IdRes.manualIndicator).setVisible()
            }
        }

    init {
        // Inflating with this row as root adds the layout's views as children, which the lookups
        // below need.
        inflate(context, LayoutIds.listRowView, this)
        title = findViewById(IdRes.title)
        actionButton = findViewById(IdRes.actionButton)
        heading = findViewById(IdRes.heading)
        selected = findViewById(IdRes.selected)
        outlineProvider = OutlineProvider()
        setBackgroundColor(context.resolveThemeColor(ColorRes.rowBackground))
    }

    companion object {
        /**
         * Builds the row with no attributes and default style 0.
         */
        fun create(context: Context): ListRowView {
            return ListRowView(context)
        }
    }
}
