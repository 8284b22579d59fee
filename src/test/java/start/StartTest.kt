/*
 * Each test starts the app with StartProgram.startApp over a ReplacementBackend that setUp starts
 * and tearDown stops. The first test checks the built graph, the notification channels and image
 * loading from the backend. The others launch the launcher activity to check that each bottom tab
 * shows its own fragment, that the settings item opens SettingsActivity, and that a
 * play-from-search intent starts PlaybackService and plays the first episode found.
 */
package start

import android.app.NotificationManager
import android.app.SearchManager
import android.os.Looper
import android.provider.MediaStore
import app.ui2.ImageLoader
import backend.ReplacementBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.drarenor.capsule.App
import io.drarenor.capsule.MainActivity
import io.drarenor.capsule.mvvm.settings.SettingsActivity
import io.drarenor.capsule.player.service.PlaybackService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import studio.goodegg.capsule.R

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class StartTest {
    private val backend = ReplacementBackend(0)

    @Before
    fun setUp() {
        backend.start()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun appStartsFromTheManifestWithTheGraphBuilt() {
        val app = StartProgram.startApp(backend) as App
        // Identity check: the component on the instance and App.appComp must be one object.
        assertTrue(app.appComponent === App.appComp)
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        // Exactly these three channel ids, compared as sets so their order does not matter.
        assertEquals(setOf("default", "media", "download"), channels.toSet())
        // runBlocking bridges to the suspend loader; a non-null bitmap means the image was fetched
        // from the backend's image URL.
        assertNotNull(runBlocking { ImageLoader.loadBitmapSuspend("https://images.example/morning-kettle.png") })
    }

    @Test
    fun eachTabShowsItsFragment() {
        val activity = StartProgram.launch(StartProgram.startApp(backend)).get() as MainActivity
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)
        // Maps each navigation item to the tag of the fragment it must show.
        val tabs = mapOf(
            R.id.action_subscriptions to "SUB_VIEW",
            R.id.action_latest to "LATE_VIEW",
            R.id.action_search to "DISC_VIEW",
            R.id.action_download to "DOWN_VIEW"
        )
        for ((item, tag) in tabs) {
            navigation.selectedItemId = item
            StartProgram.settle(0)
            // Tags of the visible fragments, filtered to the tab tags so other fragments do not
            // count. Exactly one tab fragment must be visible.
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible }.mapNotNull { it.tag }
            assertEquals(listOf(tag), shown.filter { it in tabs.values })
        }
    }

    @Test
    fun settingsItemOpensSettings() {
        val activity = StartProgram.launch(StartProgram.startApp(backend)).get()
        shadowOf(activity).clickMenuItem(R.id.settings_menu_item)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun playFromSearchPlaysTheFirstEpisodeOfTheFirstPodcastFound() {
        val app = StartProgram.startApp(backend)
        // The lambda edits the launcher intent before the activity is built, turning the launch
        // into a play-from-search request for "orbit".
        StartProgram.launch(app) {
            it.action = MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH
            it.putExtra(SearchManager.QUERY, "orbit")
        }
        // Gives the search and the service start up to 3000 ms.
        StartProgram.settle(3000)
        val started = shadowOf(app).nextStartedService
        assertEquals(PlaybackService::class.java.name, started.component!!.className)
        // create() runs only the service's onCreate with the intent the app sent.
        val service = Robolectric.buildService(PlaybackService::class.java, started).create().get()
        // The player's handlers run on the looper clock, so it is advanced while waiting.
        for (i in 0 until 200) {
            if (service.player.currentItem.title == "Lagrange Points Explained") break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals("Lagrange Points Explained", service.player.currentItem.title)
    }
}
