/*
 * Drives the main activity's bottom-navigation tabs against a replacement backend that JUnit
 * creates afresh for each test. Each test selects tabs, settles, then reads the tab fragment's
 * view found by its tag. Screens the app starts, such as downloads or a podcast page, are built by
 * hand from the intent recorded on the main activity. Compose content is checked through the empty
 * Compose rule, plain views through findViewById.
 */
package tabs

import android.transition.Transition
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.adapters.SearchAdapter
import app.prefs.SettingsStore
import backend.ReplacementBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.drarenor.capsule.mvvm.downloads.DownloadsActivity
import io.drarenor.capsule.mvvm.feed.FeedActivity
import io.drarenor.capsule.workers.SubscriptionsWorker
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import start.StartProgram.Companion.views
import studio.goodegg.capsule.R

/** The four tabs against the replacement backend, as MainActivity shows them. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = ReplacementBackend(0).start()
    /**
     * Lazy, so the app starts only when a test first reads main, after the backend field above has
     * started; the cast gives access to supportFragmentManager.
     */
    private val main by lazy { StartProgram.launch(StartProgram.startApp(backend)).get() as AppCompatActivity }

    @After
    fun tearDown() = backend.stop()

    /**
     * The settle follows the tab switch so that the fragment is attached before its lookup; the !!
     * makes a missing tag fail the test at once.
     */
    private fun tab(id: Int, tag: String): View {
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = id
        StartProgram.settle(3000)
        return main.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    private fun RecyclerView.count() = adapter!!.itemCount

    /**
     * The query goes straight to the DiscoveryView's submit handler rather than being typed, and
     * the results are read from the discover tab's search recycler, so this works from whichever
     * tab is showing.
     */
    private fun search(query: String): RecyclerView {
        val discover = tab(R.id.action_search, "DISC_VIEW")
        (main.supportFragmentManager.findFragmentByTag("DISC_VIEW") as app.discovery.ui.DiscoveryView)
            .onQueryTextSubmit(query)
        StartProgram.settle(3000)
        return discover.findViewById(R.id.discovery_search_recycler)
    }

    @Test
    fun discoverShowsTrendingAndSearchResults() {
        val discover = tab(R.id.action_search, "DISC_VIEW")
        assertEquals(3, discover.findViewById<RecyclerView>(R.id.trending_recycler).count())
        val results = search("kettle")
        assertEquals(listOf("The Morning Kettle"), (results.adapter as SearchAdapter).searchResults.map { it.data.trackTitle })
    }

    @Test
    fun podcastSubscribedFromDiscoverShowsOnSubscriptions() {
        val results = search("kettle")
        // Taps the first result's subscribe icon; the settle comes before the Subscriptions tab is
        // opened.
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.subscribe_icon).performClick()
        StartProgram.settle(3000)
        val subscriptions = tab(R.id.action_subscriptions, "SUB_VIEW")
        assertEquals(1, subscriptions.findViewById<RecyclerView>(R.id.subscription_recyclerview).count())
    }

    @Test
    fun latestShowsANewEpisodeOfASubscribedPodcast() {
        val results = search("kettle")
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.subscribe_icon).performClick()
        StartProgram.settle(3000)
        // Robolectric's process is not the default one, so WorkManager leaves the feed sync to
        // the job scheduler, which never runs here: the test runs the sync worker itself.
        // Room refuses the main thread, so the worker runs on another, as WorkManager runs it.
        Executors.newSingleThreadExecutor().submit(Callable {
            // get() blocks until doWork returns, so whatever the worker stores is in place before
            // the Latest tab is opened.
            TestListenableWorkerBuilder<SubscriptionsWorker>(main.application).setInputData(workDataOf("silent" to true)).build().doWork()
        }).get()
        tab(R.id.action_latest, "LATE_VIEW")
        StartProgram.settle(5000)
        compose.onNodeWithText("Earl Grey Mondays").assertExists()
    }

    private fun infoText(view: View) = view.findViewById<TextView>(R.id.info_text).text.toString()

    @Test
    fun discoverSearchWithNoMatchSaysSo() {
        search("no such podcast")
        // Looked up on the whole activity; isShown is true only if the view and all its ancestors
        // are visible.
        val empty = main.findViewById<View>(R.id.discovery_no_results)
        assertTrue(empty.isShown)
        assertEquals(main.getString(R.string.no_results), infoText(empty))
    }

    @Test
    fun downloadsOpenedFromListenWithNothingDownloadedSaysSo() {
        val listen = tab(R.id.action_download, "DOWN_VIEW").findViewById<RecyclerView>(R.id.recent_recyclerview)
        // Among the recycler's direct children, picks the first row holding a TextView whose text
        // starts with Downloads, and clicks it.
        views(listen).filter { it.parent == listen }
            .first { views(it).any { v -> (v as? TextView)?.text?.startsWith("Downloads") == true } }.performClick()
        StartProgram.settle(500)
        // Built from the intent the click recorded on the main activity, as Robolectric launches
        // nothing by itself.
        val downloads = Robolectric.buildActivity(DownloadsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        StartProgram.settle(2000)
        val empty = downloads.findViewById<View>(R.id.no_downloads_view)
        assertTrue(empty.isShown)
        assertEquals(main.getString(R.string.no_downloads), infoText(empty))
    }

    @Test
    fun subscriptionsStoredBeforeAStartShowInTheGrid() {
        // Subscribes to the first result of each of two searches, so two subscriptions are stored.
        for (query in listOf("kettle", "orbit")) {
            search(query).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.subscribe_icon).performClick()
            StartProgram.settle(2000)
        }
        // With onboarding done, the next start opens on the Subscriptions tab, whose grid takes the
        // stored two once they are loaded.
        SettingsStore(main.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", 0)).isTshirts = true
        // Launches again on the same Application instead of calling startApp, so the next start
        // sees the flag written above.
        val next = StartProgram.launch(main.application).get() as AppCompatActivity
        StartProgram.settle(3000)
        val grid = next.supportFragmentManager.findFragmentByTag("SUB_VIEW")!!.requireView()
            .findViewById<RecyclerView>(R.id.subscription_recyclerview)
        // childCount counts laid-out children, so 2 means both rows were bound and placed, not
        // only held by the adapter.
        assertEquals(2, grid.childCount)
        // The fragment gives the grid a fixed size, so rows added later never resize it: it spans
        // down to the bottom of the tab whatever rows it holds.
        assertEquals((grid.parent as View).height, grid.bottom)
    }

    @Test
    fun podcastOpenedFromATrendingTileLoadsWhenItsTransitionIsCancelled() {
        val trending = tab(R.id.action_search, "DISC_VIEW").findViewById<RecyclerView>(R.id.trending_recycler)
        // Clicking the first trending tile records an intent for the podcast page.
        trending.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = Robolectric.buildActivity(FeedActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        StartProgram.settle(1000)
        // Robolectric runs no window transitions: the page waits on its spinner until one ends or
        // is cancelled, here by the transition's own cancel.
        Transition::class.java.getDeclaredMethod("cancel").apply { isAccessible = true }
            .invoke(page.window.sharedElementEnterTransition)
        StartProgram.settle(3000)
        // A shown list layout with a non-empty adapter means the page left its spinner and filled
        // the list.
        assertTrue(page.findViewById<View>(R.id.feed_list_layout).isShown)
        assertTrue(page.findViewById<RecyclerView>(R.id.feed_recycler).adapter!!.itemCount > 0)
    }
}
