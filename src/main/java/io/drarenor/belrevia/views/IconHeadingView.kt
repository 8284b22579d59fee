/*
 * A heading row that inflates a layout with an icon, a title and a collapse button. It fixes its
 * own width and height at construction. XML attributes supply the icon and title, and each one is
 * hidden when its attribute is missing. The setters below can later show them again, and the
 * collapse button is shown only once a listener is given.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import studio.goodegg.capsule.R
import app.ui2.setGone
import app.ui2.setVisible

class IconHeadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val headingView: TextView
    private val iconView: ImageView
    private val collapseButton: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.icon_heading_view, this, true)

        // Full parent width and a fixed height from a dimension resource, set before any attribute
        // is read.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.icon_heading_view_height)
        )
        headingView = findViewById(R.id.heading)
        iconView = findViewById(R.id.heading_icon)
        collapseButton = findViewById(R.id.collapse_btn)

        context.obtainStyledAttributes(
            attrs,
            R.styleable.IconHeadingView,
            defStyleAttr,
            0
        )?.let {
            try {
                // The run block yields Unit, which is non-null, so the elvis hides the icon only
                // when no drawable attribute was given.
                it.getDrawable(R.styleable.IconHeadingView_icon_drawable)?.run {
                    iconView.setImageDrawable(this)
                } ?: iconView.setGone()

                it.getString(R.styleable.IconHeadingView_info_title)?.run {
                    headingView.text = this
                } ?: headingView.setGone()


            } catch (e: Throwable) {
                Log.e("IconHeadingView", "Error getting styleable data")
            } finally {
                // Always recycles, even if reading an attribute threw.
                it.recycle()
            }
        }
    }

    fun setCollapseListener(onclick: OnClickListener){
        // The collapse button is made visible here, so a heading with no listener never shows it.
        collapseButton.setVisible()
        collapseButton.setOnClickListener(onclick)
    }

    fun setIcon(icon: Int) {
        iconView.apply {
            setImageResource(icon)
            // Shows the icon even if init hid it for lack of a drawable attribute.
            this.setVisible()
        }
    }

    fun setText(headingText: String) {
        // A blank string such as "  " hides the heading instead of showing empty text.
        if (headingText.isNotBlank()) {
            headingView.apply {
                text = headingText
                this.setVisible()
            }
        } else {
            headingView.setGone()
        }
    }
}
