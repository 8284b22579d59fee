package playlist

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.playlist.PlaylistViewModelFactory
import app.queue2.QueueAdapter
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import player.PlayerItem
import s4.PlaylistComponent
import studio.goodegg.capsule.R

/** The queue screen as PlaylistFragment shows it, over a queue that records what the screen asks of it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QueueScreenTest.QueueApp::class)
class QueueScreenTest {

    class RecordingQueue : PlaylistUseCase {
        val state: BehaviorProcessor<PlaylistState> = BehaviorProcessor.create()
        var reordered: List<QueueItem>? = null
        var removed: QueueItem? = null
        var cleared = false
        override fun observeQueueState(): Flowable<PlaylistState> = state
        override fun reorderQueue(items: List<QueueItem>) { reordered = items }
        override fun removeFromQueue(item: QueueItem) { removed = item }
        override fun openPlaylistScreen() { cleared = true }
    }

    class QueueApp : Application(), PlaylistComponent {
        val queue = RecordingQueue()
        override fun inject(fragment: PlaylistFragment) =
            PlaylistFragmentInjector.injectPlaylistUseCase(fragment, PlaylistViewModelFactory(queue))
    }

    private fun track(name: String) = PlayerItem(name, "author", null, "https://media.example/$name.wav",
        "", 0, 0L, 1000L, "slug", "https://feeds.example/slug.xml", "audio/wav")

    @Test
    fun queueRowsShowAndDragReordersTapPlaysAndClearAsks() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PlaylistFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val queue = (activity.application as QueueApp).queue
        val a = QueueItem(track("a"))
        val b = QueueItem(track("b"))
        val c = QueueItem(track("c"))
        queue.state.onNext(PlaylistLoaded(mutableListOf(QueueHeading("UP NEXT"), a, QueueHeading("QUEUE"), b, c)))
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.playlist_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(5, list.adapter!!.itemCount)
        fun holder(i: Int) = list.findViewHolderForAdapterPosition(i)!!
        assertEquals("a", holder(1).itemView.findViewById<TextView>(R.id.title).text.toString())

        val drag = SwipeCallback(list.adapter as QueueAdapter, activity)
        drag.onMove(list, holder(4), holder(3))
        drag.clearView(list, holder(3))
        assertEquals(listOf(a, c, b), queue.reordered)

        holder(1).itemView.performClick()
        assertEquals(a, queue.removed)

        fragment.onOptionsItemSelected(RoboMenuItem(R.id.clear_queue))
        assertTrue(queue.cleared)
    }
}
