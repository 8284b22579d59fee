package io.drarenor.capsule.mvvm.played

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.feed.FeedAdapter
import app.feed3.FeedItem
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.util.formatRemaining
import app.util.toTrack
import backend.ReplacementBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import start.StartProgram.Companion.views
import studio.goodegg.capsule.R

/**
 * An episode left part-way shows on the in-progress screen the Listen tab's section opens, and
 * marking it played there takes it off.
 */
@RunWith(RobolectricTestRunner::class)
class PlayedScreenTest {

    private lateinit var backend: ReplacementBackend

    @Before
    fun start() {
        backend = ReplacementBackend(0).start()
        StartProgram.startApp(backend)
    }

    @After
    fun stop() = backend.stop()

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }.toList()

    @Test
    fun episodeLeftPartWayShowsInProgressUntilMarkedPlayed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Onboarding done, so the main screen starts no activity of its own.
        SettingsStore(app.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", 0)).isTshirts = true
        val feed = StartProgram.openPodcast()
        val episode = ((feed.findViewById<RecyclerView>(R.id.feed_recycler).adapter as FeedAdapter).feedItems.first { it is FeedItem } as FeedItem).item

        // Robolectric's audio track takes the catalogue's tones at once, so the pause the playback
        // service records (one minute into thirty) goes through the repository it records with.
        val repository = StartProgram.provided<PlayedRepository>(app, "playedRepositoryProvider")
        runBlocking { repository.syncPlayedWithLimit(60_000, 1_800_000, episode.toTrack()) }

        val main = StartProgram.launch(app).get()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_download
        StartProgram.settle(2000)
        val rows = views(main.findViewById(R.id.recent_recyclerview)).filter { (it.parent as? View)?.id == R.id.recent_recyclerview }
        rows.first { texts(it).any { text -> text.startsWith("In Progress") } }.performClick()
        StartProgram.settle(500)
        val played = Robolectric.buildActivity(PlayedActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        StartProgram.settle(2000)
        val shown = played.findViewById<RecyclerView>(R.id.played_list)
        assertTrue(texts(shown).toString(), episode.title in texts(shown))

        // A later pause of the same episode moves its row's time left on.
        runBlocking { repository.syncPlayedWithLimit(600_000, 1_800_000, episode.toTrack()) }
        StartProgram.settle(2000)
        assertTrue(texts(shown).toString(), 600_000.formatRemaining(1_800_000) in texts(shown))

        views(shown).first { it.id == R.id.mark_as_played }.performClick()
        StartProgram.settle(2000)
        val empty = played.findViewById<View>(R.id.no_played_view)
        assertTrue(empty.isShown)
        assertEquals(listOf(app.getString(R.string.no_in_progress)), texts(empty))
    }
}
