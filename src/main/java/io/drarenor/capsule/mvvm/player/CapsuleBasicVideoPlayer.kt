/*
 * A PlayerView that asks the app component to inject its playbackMediator, then shows that
 * mediator's ExoPlayer.
 */
package io.drarenor.capsule.mvvm.player

import android.content.Context
import android.util.AttributeSet

import com.google.android.exoplayer2.ui.PlayerView

import app.util.toApp

import playback.CastSessionListener

class CapsuleBasicVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: PlayerView(context, attrs, defStyleAttr) {

	lateinit var playbackMediator: CastSessionListener

	init {
		context.toApp().appComponent
			.injectVideoPlayer(this)

		// This line needs the injection above to have run first, or reading the lateinit field
		// throws.
		player = playbackMediator.exoPlayer
	}

}
