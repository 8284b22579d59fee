/*
 * Extension helpers for Android views and contexts cover visibility changes, dimming tied to the
 * enabled state, outlines, inflation, fades and theme colour lookup. Colours from
 * resolveThemeColor feed the CSS strings, the accent text colour and the ARGB colour animators,
 * and toHexColor turns those ARGB ints into CSS hex. dimAndSetEnabled and undimAndEnable work as a
 * pair: the animated dim leaves a filled-after animation on the view, and undimAndEnable clears or
 * replaces it.
 */
package app.ui2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import android.view.ContextThemeWrapper
import outline.ClippedOutlineProvider
import outline.OutlineProvider

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

/**
 * Only a VISIBLE view is changed, so an INVISIBLE view stays INVISIBLE rather than becoming GONE.
 */
fun View.setGone() {
    if (this.visibility == View.VISIBLE) this.visibility = View.GONE
}

fun View.setInvisible() {
    if (this.visibility == View.VISIBLE) this.visibility = View.INVISIBLE
}

fun View.setVisible() {
    if (this.visibility == View.GONE || this.visibility == View.INVISIBLE) this.visibility =
        View.VISIBLE
}

fun View.isVisibleOnScreen(): Boolean {
    // isShown is false when this view or an ancestor is not visible or the view is detached;
    // otherwise the global visible rect is tested against a rect the size of the display.
    if (!this.isShown) return false
    val screenRect = Rect(0, 0, context.resources.displayMetrics.widthPixels, context.resources.displayMetrics.heightPixels)
    val rect = Rect()
    this.getGlobalVisibleRect(rect)
    // intersect returns whether the rects overlap and also shrinks rect to the overlap.
    return rect.intersect(screenRect)
}

fun View.dimAndSetEnabled(
    animated: Boolean = false,
    disabled: Boolean = true
) {
    // The non-animated path sets alpha to 0.2 even when disabled is false, so a view can end up
    // dimmed yet enabled.
    if (!animated) {
        isEnabled = !disabled
        alpha = 0.2f
        return
    }
    // With fillAfter the view stays drawn at 0.2 after 300 ms while its alpha property is
    // unchanged.
    startAnimation(AlphaAnimation(1f, 0.2f).apply {
        fillAfter = true
        duration = 300
    })
    isEnabled = !disabled
}

fun View.undimAndEnable(animated: Boolean = false) {
    if (!animated) {
        isEnabled = true
        alpha = 1f
        // Clearing drops a filled-after dim animation that would otherwise keep the view drawn
        // dimmed although alpha is 1.
        clearAnimation()
        return
    }
    // Alpha is reset first in case the non-animated dim set it to 0.2, and the animation then
    // fades the drawing from 0.2 to 1.
    alpha = 1f
    startAnimation(AlphaAnimation(0.2f, 1f).apply {
        fillAfter = true
        duration = 300
    })
    isEnabled = true
}

fun View.applyDefaultOutline() {
    outlineProvider = OutlineProvider()
}

fun View.applyClippedOutline() {
    // Without clipToOutline the provider only shapes the shadow; with it, drawing is clipped to
    // the outline.
    clipToOutline = true
    outlineProvider = ClippedOutlineProvider()
}

/**
 * When attachToRoot is false the parent only supplies layout params, and the inflated view is
 * returned unattached.
 */
fun ViewGroup.inflateView(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Fades to alpha 1 or 0 after a 2000 ms default delay, and onEnd runs from onAnimationEnd.
 */
fun View.animateAlpha(visible: Boolean, duration: Long = 300, startDelay: Long = 2000, onEnd: (() -> Unit)? = null) {
    animate()
        .setDuration(duration)
        .setStartDelay(startDelay)
        .alpha(if (visible) 1f else 0f)
        .setListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
}

fun Switch.setCheckedSilently(checked: Boolean, onCheckedChanged: CompoundButton.OnCheckedChangeListener) {
    // The listener is removed first so setting isChecked does not invoke it, and any earlier
    // listener is replaced by onCheckedChanged.
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(onCheckedChanged)
}

fun Context.resolveThemeColor(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    // Resolution follows references; a resourceId of 0 means the colour is inline in data,
    // otherwise it is looked up as a colour resource. If the theme lacks the attribute, attr
    // itself is passed to getColor as a colour id.
    return when (theme.resolveAttribute(attr, typedValue, true)) {
        true -> when (typedValue.resourceId) {
            0 -> typedValue.data
            else -> ContextCompat.getColor(this, typedValue.resourceId)
        }
        else -> ContextCompat.getColor(this, attr)
    }
}

fun Context.resolveThemeColorWithStyle(@StyleRes styleResId: Int, @AttrRes attr: Int): Int {
    // The wrapper overlays styleResId on this context's theme for attribute resolution, while the
    // colour lookups below still use the original context.
    val ctx = ContextThemeWrapper(this, styleResId)
    val typedValue = TypedValue()
    return when (ctx.theme.resolveAttribute(attr, typedValue, true)) {
        true -> when (typedValue.resourceId) {
            0 -> typedValue.data
            else -> ContextCompat.getColor(this, typedValue.resourceId)
        }
        else -> ContextCompat.getColor(this, attr)
    }
}

/**
 * The rule set is wrapped in single quotes, unlike styleTag, which gives the same colours inside a
 * style element.
 */
val Context.bodyCss: String
    get() = "'body { background-color: ${resolveThemeColor(android.R.attr.colorBackground).toHexColor()}; color: ${resolveThemeColor(android.R.attr.textColorPrimary).toHexColor()}; } " +
        "A:link { color: ${resolveThemeColor(android.R.attr.colorAccent).toHexColor()}; }'"

val Context.styleTag: String
    get() = " <style type=\"text/css\">\n" +
        "        body {\n" +
        "        background-color: ${resolveThemeColor(android.R.attr.colorBackground).toHexColor()};\n" +
        "        color: ${resolveThemeColor(android.R.attr.textColorPrimary).toHexColor()}\n" +
        "        }\n" +
        "        A:link {\n" +
        "        color: ${resolveThemeColor(android.R.attr.colorAccent).toHexColor()}\n" +
        "        }\n" +
        "        </style>"

private val handler = Handler()

// Returns a callback that animates the text tint only when the state changes
fun TextView.createTintToggle(): (Boolean) -> Unit {
    // current starts false, so a first call with false is ignored; only a change calls
    // animateTextTint with the new value as its reverse flag.
    var current = false
    return { element ->
        if (element != current) {
            current = element
            animateTextTint(element)
        }
    }
}

fun TextView.setTextColorAccent(accent: Boolean) {
    val color = when (accent) {
        true -> context.resolveThemeColor(android.R.attr.colorAccent)
        false -> context.resolveThemeColor(android.R.attr.textColorPrimary)
    }
    setTextColor(color)
}

fun View.createColorAnimator(property: String, @AttrRes start: Int): ObjectAnimator {
    // Interpolates in ARGB from the start attribute's colour to the accent colour through the
    // setter named by property, for example setTextColor for textColor.
    return ObjectAnimator.ofArgb(this, property, context.resolveThemeColor(start), context.resolveThemeColor(android.R.attr.colorAccent))
}

fun ImageView.animateIconTint(reverse: Boolean) {
    createColorAnimator("colorFilter", android.R.attr.textColorSecondary).setDuration(250)
        .apply {
            when (reverse) {
                // Reversing an animator that has not started plays it end to start, so true ends
                // on textColorSecondary and false ends on the accent colour.
                true -> this.reverse()
                else -> start()
            }
            this.setAutoCancel(true)
        }
}

fun TextView.animateTextTint(reverse: Boolean) {
    createColorAnimator("textColor", android.R.attr.textColorSecondary).setDuration(250)
        .apply {
            when (reverse) {
                true -> this.reverse()
                else -> start()
            }
            this.setAutoCancel(true)
        }
}

fun TextView.setTextIfChanged(newText: String) {
    // Assignment is skipped when the current text equals newText.
    if (text != newText)
        text = newText
}

fun View.setAlphaIfChanged(value: Float) {
    // The float comparison is exact, so only an identical alpha is skipped.
    if (alpha != value)
        alpha = value
}

// CSS colour string without the opaque alpha byte
fun Int.toHexColor() = "#" + Integer.toHexString(this).removePrefix("ff")
