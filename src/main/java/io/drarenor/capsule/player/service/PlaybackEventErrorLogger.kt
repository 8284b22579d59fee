/*
 * Logs exceptions raised while handling playback events at error level under the
 * PlaybackEventError tag, so it can be passed as an Rx error handler.
 */
package io.drarenor.capsule.player.service

import android.util.Log

object PlaybackEventErrorLogger: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Log.e("PlaybackEventError", "Error occurred while processing playback event", p1)
    }
}
