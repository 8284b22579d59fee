/*
 * Attaches listeners to a view through a registry kept in a view tag, and reads a Boolean flag tag
 * on the view or its ancestors.
 */
package app.ui.listeners

import android.view.View
import androidx.core.view.ancestors

private val listenerHolderTag: Int = TagKeys.listenerHolderTag

private val flagTag: Int = TagKeys.flagTag

fun View.addListener(listener: ViewTagListener) {
    holderOf(this).addListener(listener)
}

// The registry lives in a view tag and is created on first use.
private fun holderOf(view: View): ListenerRegistry {
    // The cast throws if another object sits under this key; removeListener also comes through
    // here, so it creates an empty registry on a fresh view.
    val existing = view.getTag(listenerHolderTag) as ListenerRegistry?
    if (existing != null) return existing
    val holder = ListenerRegistry()
    view.setTag(listenerHolderTag, holder)
    return holder
}

/**
 * A missing or non-Boolean tag counts as false.
 */
fun View.isFlagged(): Boolean = getTag(flagTag) as? Boolean ?: false

/**
 * ancestors starts at the parent, so the view's own flag is not checked.
 */
fun View.hasFlaggedAncestor(): Boolean = ancestors.any { it is View && it.isFlagged() }

fun View.removeListener(listener: ViewTagListener) {
    holderOf(this).removeListener(listener)
}
