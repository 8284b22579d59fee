/*
 * A view that inflates the sleep increment layout into itself and exposes a binding over it.
 */
package io.drarenor.capsule.mvvm.player.controls

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.SleepTimerBinding

import app.ui2.inflateView

import studio.goodegg.capsule.R

class SleepTimeInProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: ConstraintLayout(context, attrs, defStyleAttr) {

	val binding: SleepTimerBinding

	init {
		inflateView(R.layout.merge_sleep_increment_view, true)
		// bind runs after the inflate, so the child views it looks up already exist.
		binding = SleepTimerBinding.bind(this)
	}
}
