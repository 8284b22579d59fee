/*
 * Walks a user path across three activities: the podcast page from StartProgram.openPodcast, the
 * details page of its first episode, and the playlist screen. Each activity is built from the
 * intent the previous one started, read back through Robolectric's shadow. The open helper then
 * lets the app settle for the given time. The queue action is picked from the popup menu by item
 * id, and the playlist's text views are searched for the episode's title.
 */
package io.drarenor.capsule.mvvm.episode

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.feed.FeedAdapter
import app.feed3.FeedItem
import backend.ReplacementBackend
import io.drarenor.capsule.playlist.PlaylistActivity
import org.junit.After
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

/** An episode queued from its details page shows on the queue screen. */
@RunWith(RobolectricTestRunner::class)
class EpisodeQueueTest {

    private lateinit var backend: ReplacementBackend

    @Before
    fun start() {
        backend = ReplacementBackend(0).start()
        StartProgram.startApp(backend)
    }

    @After
    fun stop() = backend.stop()

    private fun <T : Activity> open(type: Class<T>, intent: Intent, millis: Long): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        StartProgram.settle(millis)
        return activity
    }

    @Test
    fun episodeQueuedFromItsDetailsPageShowsOnTheQueueScreen() {
        val feed = StartProgram.openPodcast()
        val list = feed.findViewById<RecyclerView>(R.id.feed_recycler)
        val episode = (list.adapter as FeedAdapter).feedItems.filterIsInstance<FeedItem>().first().item

        EpisodeDetailsActivity.start(feed, episode)
        val details = open(EpisodeDetailsActivity::class.java, shadowOf(feed).nextStartedActivity, 3000)
        // The first clickable ImageView inside the container is the one clicked to open the
        // episode menu, so a reordered layout would click something else.
        views(details.findViewById(R.id.container)).filterIsInstance<ImageView>().first { it.hasOnClickListeners() }.performClick()
        StartProgram.settle(500)

        val menu = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow
        val items = views(menu.contentView).filterIsInstance<ListView>().first()
        // Rows are matched by menu item id, so the position holds if the menu order changes; first
        // throws if the queue item is absent.
        val position = (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == R.id.action_queue }
        items.performItemClick(items.getChildAt(position), position, items.adapter.getItemId(position))
        StartProgram.settle(1000)

        PlaylistActivity.start(details)
        val queue = open(PlaylistActivity::class.java, shadowOf(details).nextStartedActivity, 2000)
        val shown = views(queue.findViewById(R.id.playlist_recycler_view)).filterIsInstance<TextView>().map { it.text.toString() }.toList()
        assertTrue(shown.toString(), episode.title in shown)
    }
}
