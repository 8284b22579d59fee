/*
 * A fixed info row that inflates a layout with an icon and a text, and fills both from XML
 * attributes once during construction.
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

class InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {

        LayoutInflater.from(context).inflate(R.layout.info_view, this, true)

        // Kept only as locals, so the view offers no way to change the icon or text after
        // construction.
        val infoText = findViewById<TextView>(R.id.info_text)
        val icon = findViewById<ImageView>(R.id.info_icon)

        context.obtainStyledAttributes(
            attrs,
            R.styleable.InfoView,
            defStyleAttr,
            0
        )?.let {
            try {
                // A missing drawable or text attribute leaves what the layout itself defines.
                it.getDrawable(R.styleable.InfoView_info_drawable)?.run {
                    icon.setImageDrawable(this)
                }
                it.getString(R.styleable.InfoView_info_text)?.run {
                    infoText.text = this
                }
            } catch (e: Throwable) {
                // Logged and swallowed, so inflation still succeeds with the layout's defaults.
                Log.e("InfoView", "Error getting styleable data")
            } finally {
                it.recycle()
            }
        }
    }
}
