/*
 * Clips a view to an inset rectangle so that stacked views look like one card. A "top" piece drops
 * its bottom inset, "bottom" drops its top inset, "middle" drops both, and any other type keeps
 * every inset.
 */
package io.drarenor.capsule.widgets

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CardedOutlineProvider(
	private val type: String,
	private val insetHorizontal: Int = 10,
	private val insetTop: Int = 10,
	private val insetBottom: Int = 10
) : ViewOutlineProvider() {
	override fun getOutline(view: View, outline: Outline) {
		val bottomInset = when (type) {
			"top" -> 0
			"middle" -> 0
			else -> insetBottom
		}
		val topInset = when (type) {
			"bottom" -> 0
			"middle" -> 0
			else -> insetTop
		}

		view.clipToOutline = true
		view.elevation = 2f
		// With the default insets, a 300 by 100 "top" view gets the rectangle (10, 10, 290, 100).
		outline.setRect(
			insetHorizontal,
			topInset,
			view.width - insetHorizontal,
			view.height - bottomInset
		)
	}
}
