package io.drarenor.capsule.mvvm.feed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.feed.FeedAdapter
import app.feed3.FeedItem
import app.player.control.PlayerController
import app.util.toApp
import io.drarenor.capsule.mvvm.player.controls.SpeedControls
import backend.ReplacementBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import start.StartProgram
import studio.goodegg.capsule.R

/** The podcast page and the player as the started app shows them against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private lateinit var backend: ReplacementBackend

    @Before
    fun start() {
        backend = ReplacementBackend(0).start()
        StartProgram.startApp(backend)
    }

    @After
    fun stop() = backend.stop()

    private fun titles(list: RecyclerView) =
        (list.adapter as FeedAdapter).feedItems.filterIsInstance<FeedItem>().map { it.item.title }

    private fun openPodcast(): FeedActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), FeedActivity::class.java)
            .putExtra("FEED_URL", "https://feeds.example/morning-kettle.xml")
        val activity = Robolectric.buildActivity(FeedActivity::class.java, intent).setup().get()
        StartProgram.settle(3000)
        return activity
    }

    @Test
    fun podcastPageListsEpisodesAndReverseSortReversesThem() {
        val activity = openPodcast()
        val list = activity.findViewById<RecyclerView>(R.id.feed_recycler)
        val shown = titles(list)
        assertTrue(shown.toString(), shown.size > 1)

        activity.findViewById<View>(R.id.sort_button).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_sort_reverse))
        StartProgram.settle(2000)
        assertEquals(shown.reversed(), titles(list))
    }

    @Test
    fun playerSpeedControlChangesThePlaybackSpeed() {
        val activity = openPodcast()
        val speed = views(activity.window.decorView).filterIsInstance<SpeedControls>().first()
        speed.findViewById<SeekBar>(R.id.seekSpeed).progress = 5
        StartProgram.settle(500)
        val component = activity.toApp().appComponent
        val controller = component.javaClass.getDeclaredField("playerControllerProvider")
            .apply { isAccessible = true }.get(component) as javax.inject.Provider<*>
        assertEquals(1.5f, (controller.get() as PlayerController).getPlaybackSpeed())
    }

    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())
}
