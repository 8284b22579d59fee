/*
 * Starts the app over a ReplacementBackend, queues the first three orbit-notes episodes through
 * the PlayerController taken from the generated component, and opens PlaylistActivity. It lays out
 * the RecyclerView, then runs three steps and reads PlayerQueue.observeQueue after each one: it
 * moves a row with SwipeCallback, taps a row, and clears the queue through the menu and its
 * confirmation dialog.
 */
package playlist

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.player.control.PlayerController
import app.queue2.QueueAdapter
import app.queue3.PlayerQueue
import app.network.PodcastApi
import app.util.toTrack
import backend.ReplacementBackend
import io.drarenor.capsule.player.service.PlaybackService
import io.drarenor.capsule.playlist.PlaylistActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import start.StartProgram
import studio.goodegg.capsule.R

/** The queue screen as the started app shows it, over the queue the app keeps. */
@RunWith(RobolectricTestRunner::class)
class QueueScreenTest {

    private lateinit var backend: ReplacementBackend

    @Before
    fun start() {
        backend = ReplacementBackend(0).start()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun queueRowsShowAndDragReordersTapPlaysAndClearAsks() {
        val app: Application = StartProgram.startApp(backend)
        // Destructures the first three episodes converted by toTrack; this fails if the podcast
        // has fewer than three.
        val (a, b, c) = StartProgram.provided<PodcastApi>(app, "podcastApiProvider").getPodcast("orbit-notes")
            .blockingGet().items.take(3).map { it.toTrack() }
        val controller = StartProgram.provided<PlayerController>(app, "playerControllerProvider")
        listOf(a, b, c).forEach(controller::queueLast)
        val queue = StartProgram.provided<PlayerQueue>(app, "playerQueueProvider")
        val activity = Robolectric.buildActivity(PlaylistActivity::class.java).setup().get()
        // Lets background work and the main looper run for up to 2000 ms, so the queued tracks
        // reach the list.
        StartProgram.settle(2000)

        val list = activity.findViewById<RecyclerView>(R.id.playlist_recycler_view)
        // Measures and lays out the list by hand at 1080 by 1920 so that it binds view holders;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Five adapter items for three queued tracks, and the first track is shown at position 1.
        assertEquals(5, list.adapter!!.itemCount)
        fun holder(i: Int) = list.findViewHolderForAdapterPosition(i)!!
        assertEquals(a.title, holder(1).itemView.findViewById<TextView>(R.id.title).text.toString())

        // The drag moves the last row above the one before it, on the list the app built.
        val drag = SwipeCallback(list.adapter as QueueAdapter, activity)
        drag.onMove(list, holder(4), holder(3))
        // clearView follows onMove to end the drag as a finished gesture would.
        drag.clearView(list, holder(3))
        assertEquals(listOf(a, c, b), queue.observeQueue().blockingFirst())

        // Tapping the row of track a removes it from the queue and starts PlaybackService.
        holder(1).itemView.performClick()
        assertEquals(listOf(c, b), queue.observeQueue().blockingFirst())
        assertEquals(PlaybackService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        activity.supportFragmentManager.fragments.first().onOptionsItemSelected(RoboMenuItem(R.id.clear_queue))
        // Lets the dialog appear before its positive button is pressed; the second settle lets the
        // clear reach the queue.
        StartProgram.settle(500)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartProgram.settle(500)
        assertEquals(emptyList<Any>(), queue.observeQueue().blockingFirst())
    }
}
