/*
 * Wires CastSessionListener from a PlaybackController over an ExoMediaPlayer, that same
 * ExoMediaPlayer, a CastMediaPlayer and the shared CastContext. It loads a catalogue episode
 * served by a ReplacementBackend and records every state that getStateSubject emits. The test
 * moves the main looper clock on until a BufferingState appears, then checks that a PausedState
 * came first and that the position reached 2000.
 */
package playback

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.ReplacementBackend
import com.google.android.gms.cast.framework.CastContext
import java.time.Duration
import network.BackendUrlInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.BufferingState
import player.PausedState
import player.PlaybackState
import player.PlayerItem
import player2.CastMediaPlayer
import player2.ExoMediaPlayer

/**
 * The players as PlayerModule.provideCastPlayer wires them (no Cast device, so ExoPlayer plays),
 * fetching a catalogue episode from the replacement backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CastSessionListenerTest {

    @Test
    fun itemPlaysToItsEndAndOnlyThenReportsEnded() {
        val backend = ReplacementBackend(0).start()
        try {
            val context = ApplicationProvider.getApplicationContext<Application>()
            // The backend URL is stored before any player is built.
            context.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", 0).edit()
                .putString(BackendUrlInterceptor.BACKEND_URL, backend.baseUrl()).commit()
            val castContext = CastContext.getSharedInstance(context)
            val exo = ExoMediaPlayer(context)
            val player = CastSessionListener(PlaybackController(exo), exo, CastMediaPlayer(castContext), castContext)
            val states = mutableListOf<PlaybackState>()
            // Subscribed before loadItem, so states emitted while loading are recorded too.
            player.getStateSubject().subscribe { states.add(it) }

            player.loadItem(PlayerItem("Boiling Point", "Hattie Brewer", null, "https://media.example/morning-kettle-1.wav",
                "", 1, 0, 2000, "morning-kettle", "https://feeds.example/morning-kettle.xml", "audio/mpeg"))
            // At most 400 rounds of 50 ms of looper time plus 5 ms of real sleep, about 20 s of
            // looper time. Once a BufferingState is seen, return@repeat skips the rest of each
            // round, so the clock stops moving.
            repeat(400) {
                if (states.any { it is BufferingState }) return@repeat
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(5)
            }

            // Loading is not the end: the item plays first, and ends at its full length.
            val ended = states.indexOfFirst { it is BufferingState }
            // If no BufferingState arrived, indexOfFirst gives -1 and this fails. The recorded
            // states are used as the failure message.
            assertTrue(states.toString(), ended > states.indexOfFirst { it is PausedState })
            assertTrue(states.indexOfFirst { it is PausedState } >= 0)
            assertEquals(2000, player.playerState.currentPosition)
        } finally {
            backend.stop()
        }
    }
}
