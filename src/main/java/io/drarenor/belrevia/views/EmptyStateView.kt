/*
 * A placeholder view for a screen with no data, built from an inflated layout with a heading, an
 * info text and an action button. XML attributes can set all three texts and can hide the button;
 * at runtime the two texts are exposed as properties and the button takes a click listener.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import studio.goodegg.capsule.R
import app.ui2.setGone
import app.ui2.setVisible

/**
 * View to display when there is no data for a particular screen
 */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val headingView: TextView
    private val infoView: TextView
    private val actionButton: Button

    /**
     * Has no backing field; reads and writes go straight to the inflated TextView, so it holds
     * whatever the layout or an attribute last set.
     */
    var heading: CharSequence
        get() = headingView.text
        set(value) {
            headingView.text = value
        }

    var infoText: CharSequence
        get() = infoView.text
        set(value) {
            infoView.text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.empty_state_view, this, true)

        headingView = findViewById(R.id.heading)
        infoView = findViewById(R.id.info_text)
        actionButton = findViewById(R.id.action_btn)

        // Reads this view's attributes through defStyleAttr; a text attribute that is absent
        // leaves the layout's own text in place.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.EmptyStateView,
            defStyleAttr,
            0
        )?.let {
            try {
                // The button is shown unless show_button is explicitly false.
                if (it.getBoolean(R.styleable.EmptyStateView_show_button, true)) {
                    actionButton.setVisible()
                } else {
                    actionButton.setGone()
                }
                it.getString(R.styleable.EmptyStateView_info_text)?.run {
                    infoView.text = this
                }
                it.getString(R.styleable.EmptyStateView_action_button_text)?.run {
                    actionButton.text = this
                }
                it.getString(R.styleable.EmptyStateView_heading_text)?.run {
                    headingView.text = this
                }


            } catch (e: Throwable) {
                // A failure here skips any attribute reads after it, but the view is still built.
                Log.e("EmptyStateView", "Error getting styleable data")
            } finally {
                // Runs on both success and failure, so the TypedArray is always returned.
                it.recycle()
            }
        }
    }

    /**
     * Replaces any listener set before and does not change the button's visibility.
     */
    fun setActionButtonClickListener(listener: OnClickListener) {
        actionButton.setOnClickListener(listener)
    }
}
