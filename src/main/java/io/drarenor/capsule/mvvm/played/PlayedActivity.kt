/*
 * Hosts a PlayedFragment under a toolbar. onCreate inflates the container layout, puts the
 * fragment into R.id.container, sets the title text, and then makes the toolbar the action bar
 * with an up button.
 */
package io.drarenor.capsule.mvvm.played

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import app.played.PlayedFragment

import io.drarenor.capsule.BasePlayerActivity

import app.util.setTextFromRes

import studio.goodegg.capsule.R

class PlayedActivity : BasePlayerActivity() {
	private lateinit var playedView: PlayedFragment

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.appbar_activity_container)

		playedView = PlayedFragment()
		// replace, not add, keeps at most one fragment in the container, even after the activity
		// is recreated.
		supportFragmentManager.beginTransaction().replace(R.id.container, playedView).commit()
		findViewById<TextView>(R.id.action_bar_title)
			.setTextFromRes(R.string.in_progress_heading_text)

		setSupportActionBar(findViewById(R.id.main_toolbar))
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
	}

	companion object {
		fun start(context: Context) {
			val intent = Intent(context, PlayedActivity::class.java)
			context.startActivity(intent)
		}
	}
}
