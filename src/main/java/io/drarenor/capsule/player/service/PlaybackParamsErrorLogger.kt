/*
 * Logs exceptions raised while applying playback params at error level under the
 * PlaybackParamsError tag, for use as an Rx error handler.
 */
package io.drarenor.capsule.player.service

import android.util.Log

object PlaybackParamsErrorLogger: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Log.e("PlaybackParamsError", "Error occurred while processing playback params", p1)
    }
}
