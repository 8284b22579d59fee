/*
 * Checks that the subscriptions drag callback reorders the adapter's list on a move but passes the
 * new order to onListChanged only when the drag is cleared. A real RecyclerView is measured and
 * laid out so that view holders exist for the rows handed to the callback.
 */
package tabs

import android.app.Application
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.model.Subscription
import app.subscriptions2.SubscriptionDragCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.adapters.SubscriptionAdapter

/** Subscriptions tab: dragging a subscription hands the new order on once, when the drag ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionReorderTest {

    @Test
    fun dragHandsOnTheNewOrderWhenItEnds() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val adapter = SubscriptionAdapter()
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.subscriptions = mutableListOf("a", "b", "c").map {
            Subscription(feedUrl = "https://feeds.example/$it.xml", title = it, artist = "", imageUrl = "")
        }.toMutableList()
        // Without a layout pass the recycler holds no view holders, and the
        // findViewHolderForAdapterPosition lookups below would return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 400, 2000)
        val published = mutableListOf<List<String>>()
        adapter.onListChanged = { subs -> published += subs.map { it.title } }

        val callback = SubscriptionDragCallback(adapter, context)
        val dragged = recycler.findViewHolderForAdapterPosition(0)!!
        // Moving row a onto c's slot is expected to give b, c, a, a remove and insert rather than
        // a swap, which would give c, b, a; nothing may be published yet.
        callback.onMove(recycler, dragged, recycler.findViewHolderForAdapterPosition(2)!!)
        assertEquals(emptyList<List<String>>(), published)
        // Ending the drag must publish exactly one list, the final order.
        callback.clearView(recycler, dragged)

        assertEquals(listOf(listOf("b", "c", "a")), published)
    }
}
