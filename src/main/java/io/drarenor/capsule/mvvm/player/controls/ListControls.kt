/*
 * A view with an icon heading over a vertical list with dividers, used as a reusable panel of
 * choices. setHeadingAndAdapter fills the heading and gives the list its adapter. clear empties
 * the heading and detaches the adapter so the panel can be filled again.
 */
package io.drarenor.capsule.mvvm.player.controls

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.drarenor.belrevia.views.IconHeadingView

import app.ui2.inflateView

import studio.goodegg.capsule.R

class ListControls @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: ConstraintLayout(context, attrs, defStyleAttr) {
	private val header: IconHeadingView
	private val controlsList: RecyclerView

	init {
		inflateView(R.layout.merge_sleep_timer_controls, true)
		header = findViewById(R.id.header)
		controlsList = findViewById<RecyclerView>(R.id.controls_list).apply {
			layoutManager = LinearLayoutManager(context)
			// With a fixed size, the list can skip measuring itself again when the adapter's
			// contents change.
			setHasFixedSize(true)
			addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
		}
	}

	fun clear() {
		header.setText("")
		controlsList.adapter = null
	}

	fun setHeadingAndAdapter(adapter: RecyclerView.Adapter<*>,
							 heading: String,
							 icon: Int) {
		header.setIcon(icon)
		header.setText(heading)
		controlsList.adapter = adapter
	}
}
