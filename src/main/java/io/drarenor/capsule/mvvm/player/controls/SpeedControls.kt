/*
 * Speed picker in which each seek bar step is an index into speeds. Every progress change sends
 * the speed as a Float to progressUpdatedListener and updates the label.
 */
package io.drarenor.capsule.mvvm.player.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import io.drarenor.belrevia.views.RoundedEdgeButtonView

import app.ui2.inflateView

import studio.goodegg.capsule.R

class SpeedControls @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: ConstraintLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {
	private val speeds = listOf("0.25", "0.5", "0.75", "1.0", "1.25", "1.5", "1.75", "2.0")
	private val speedText: TextView
	/**
	 * Must be set before the done button is clicked, or reading it throws.
	 */
	lateinit var onDone: () -> Unit
	private val seekBar: SeekBar
	var progressUpdatedListener: ((Float, View) -> Unit )? = null

	init {
		inflateView(R.layout.include_playback_speed_control, true)
		speedText = findViewById(R.id.speed_text)
		seekBar = findViewById<SeekBar>(R.id.seekSpeed).apply {
			setOnSeekBarChangeListener(this@SpeedControls)
			// max is the last index, 7, so progress 0..7 maps straight onto speeds.
			max = speeds.lastIndex
		}

		findViewById<RoundedEdgeButtonView>(R.id.speed_done_button)
			.setOnClickListener { onDone.invoke() }
	}

	/**
	 * fromUser is not checked, so setPosition also fires the listener. For example, progress 5
	 * sends 1.5f and shows "1.5x".
	 */
	override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
		progressUpdatedListener?.invoke(speeds[progress].toFloat(), seekBar)
		speedText.text = speeds[progress] + "x"
	}

	override fun onStartTrackingTouch(seekBar: SeekBar?) {}
	override fun onStopTrackingTouch(seekBar: SeekBar?) {}

	fun setPosition(pos: Float) {
		// The match is by text: 1.25f becomes "1.25", which is index 4. A value not in the list
		// gives -1.
		seekBar.progress = speeds.indexOf(pos.toString())
	}
}
