/*
 * Drives the main activity from search to subscription to the notification list. A search for
 * kettle is submitted straight to the discovery fragment, and the first result's subscribe icon is
 * clicked. On the subscriptions tab, the bell menu item opens the next screen. That screen's class
 * is read from the recorded intent and built with Robolectric. The test then flips the first row's
 * switch and reads every subscription's notify flag from the database. It expects exactly one
 * entry, the opposite of the switch's state before the click.
 */
package io.drarenor.capsule.mvvm.subscriptions

import android.app.Activity
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.database.DaoProvider
import app.discovery.ui.DiscoveryView
import backend.ReplacementBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import studio.goodegg.capsule.R

/** The bell on the subscriptions tab opens one switch per subscription; a flip is saved. */
@RunWith(RobolectricTestRunner::class)
class NotificationTogglesTest {
    private val backend = ReplacementBackend(0).start()

    @After
    fun tearDown() = backend.stop()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun switchPerSubscriptionIsSaved() {
        val app = StartProgram.startApp(backend)
        val main = StartProgram.launch(app).get() as AppCompatActivity
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        nav.selectedItemId = R.id.action_search
        StartProgram.settle(3000)
        (main.supportFragmentManager.findFragmentByTag("DISC_VIEW") as DiscoveryView).onQueryTextSubmit("kettle")
        StartProgram.settle(3000)
        main.findViewById<RecyclerView>(R.id.discovery_search_recycler).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.subscribe_icon).performClick()
        StartProgram.settle(3000)
        nav.selectedItemId = R.id.action_subscriptions
        shadowOf(main).clickMenuItem(R.id.bell_menu_item)
        val intent = shadowOf(main).nextStartedActivity
        // Class.forName on the intent's component builds whatever activity the bell starts without
        // naming it; the unchecked cast is why the method suppresses that warning.
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        StartProgram.settle(3000)

        val row = screen.findViewById<RecyclerView>(R.id.items_list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("The Morning Kettle", row.findViewById<TextView>(R.id.item_title).text.toString())
        val toggle = row.findViewById<Switch>(R.id.toggle)
        val before = toggle.isChecked
        toggle.performClick()
        StartProgram.settle(1000)
        val dao = DaoProvider(app).getPlaybackDao()
        // The DAO is queried on its own thread and waited on with get, and the list must hold one
        // flag per subscription.
        val saved = Executors.newSingleThreadExecutor().submit<List<Boolean>> { dao.getSubscriptions().map { it.notify } }.get()
        assertEquals(listOf(!before), saved)
    }
}
