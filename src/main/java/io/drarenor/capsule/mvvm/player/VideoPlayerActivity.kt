/*
 * Fullscreen video screen that keeps the system bars and the player controls in step. onCreate
 * hides the status and navigation bars and then wires two listeners. When the bars come back, the
 * controls show, and when the controls go away, the bars are hidden again. onPause and onResume
 * are passed on to the player view.
 */
package io.drarenor.capsule.mvvm.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.binding.VideoPlayerBinding

import ixdatec.IxdaTecManager

class VideoPlayerActivity : AppCompatActivity() {
	lateinit var binding: VideoPlayerBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		IxdaTecManager.applyTheme(this)
		binding = VideoPlayerBinding.inflate(layoutInflater)
		// restoreSystemUi sets this same pair of flags, so both places must change together.
		window.decorView.systemUiVisibility =
			(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					or View.SYSTEM_UI_FLAG_FULLSCREEN)
		actionBar?.hide()
		// Opaque black, written as ARGB.
		window.navigationBarColor = 0xFF000000.toInt()

		val videoPlayerActivity = this
		setContentView(binding.root)

		// Example: a tap brings the bars back and clears FULLSCREEN, so visibility and FULLSCREEN
		// gives 0 and the controls show.
		window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
			videoPlayerActivity.updateControllerVisibility(visibility)
		}

		binding.playerView.setControllerVisibilityListener { vis ->
			videoPlayerActivity.restoreSystemUi(vis)
		}
	}

	override fun onPause() {
		super.onPause()
		binding.playerView.onPause()
	}

	override fun onResume() {
		super.onResume()
		binding.playerView.onResume()
	}

	// Show the player controls whenever the system bars leave fullscreen.
	private fun updateControllerVisibility(visibility: Int) {
		when {
			(visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 -> {
				binding.playerView.showController()
			}
			else -> {
				binding.playerView.hideController()
			}
		}
	}

	// Go back to fullscreen once the player controls are hidden.
	private fun restoreSystemUi(vis: Int) {
		if (vis == View.GONE) {
			window.decorView.systemUiVisibility =
				(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						or View.SYSTEM_UI_FLAG_FULLSCREEN)
		}
	}

	companion object {
		fun start(context: Context) {
			val intent = Intent(context, VideoPlayerActivity::class.java)
			context.startActivity(intent)
		}
	}
}
