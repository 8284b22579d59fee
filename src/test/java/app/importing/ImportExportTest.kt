/*
 * Runs PodcastImporting end to end against a local ReplacementBackend. The API is built from
 * settings whose backend URL points at that backend, and Room reads run on a single worker thread.
 * Each test subscribes to importing.state before it acts, then waits with await for a given state
 * type.
 */
package app.importing

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.content.ContentUriReader
import app.database.DaoProvider
import app.files.AppFileStore
import app.imports.ImportUri
import app.model.Subscription
import app.podcast.importer.ImportEmpty
import app.podcast.importer.ImportFailed
import app.podcast.importer.ImportItemsReady
import app.podcast.importer.ImportsLoaded
import app.prefs.SettingsStore
import backend.ReplacementBackend
import io.reactivex.subscribers.TestSubscriber
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import network.BackendUrlInterceptor
import network.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Import reads an OPML file, looks each feed up on the backend and subscribes; export writes them back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportExportTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Started when the class instance is built and stopped in tearDown, so this happens once per
     * test.
     */
    private val backend = ReplacementBackend(0).apply { start() }
    private val dao = DaoProvider(context).getPlaybackDao()
    private val worker = Executors.newSingleThreadExecutor()
    private val importing = PodcastImporting(api(), ContentUriReader(context.contentResolver), dao, AppFileStore(context))
    private val feeds = listOf("https://feeds.example/morning-kettle.xml", "https://feeds.example/orbit-notes.xml")

    private fun api() = context.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", Context.MODE_PRIVATE).let {
        // commit writes synchronously, so the backend URL is stored before the API is built.
        it.edit().putString(BackendUrlInterceptor.BACKEND_URL, backend.baseUrl()).commit()
        NetworkModule(context.cacheDir, context.resources.configuration, SettingsStore(it)).providePodcastApi()
    }

    private inline fun <reified T> TestSubscriber<Any>.await(): T {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s until the latest state has type T; on a timeout the
        // cast or last() throws instead.
        while (values().lastOrNull() !is T && System.currentTimeMillis() < end) Thread.sleep(20)
        return values().last() as T
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun opmlWithTwoFeedsImportsTwoSubscriptions() {
        val opml = File(context.cacheDir, "in.opml")
        // Writes two outline entries with xmlUrl attributes, one for each feed.
        opml.writeText("<opml version=\"2.0\"><body>" + feeds.joinToString("") { "<outline text=\"x\" xmlUrl=\"$it\"/>" } + "</body></opml>")
        // Subscribed before the import starts, so each state is recorded.
        val states = importing.state.test()
        importing.importFromUri(Uri.fromFile(opml).toString())
        val loaded = states.await<ImportsLoaded>()
        // Saves every loaded item, then the test waits for ImportEmpty before it reads the table.
        importing.saveSelected(loaded.items)
        states.await<ImportEmpty>()
        // Read on the worker because Room rejects queries on the main thread; comparing sets
        // ignores order.
        val saved = worker.submit<List<Subscription>> { dao.getSubscriptions() }.get(10, TimeUnit.SECONDS)
        assertEquals(feeds.toSet(), saved.map { it.feedUrl }.toSet())
    }

    @Test
    fun exportWritesTheSubscriptionsBack() {
        worker.submit { dao.insertAll(feeds.map { Subscription(it, "t", "a", "i") }) }.get(10, TimeUnit.SECONDS)
        val states = importing.state.test()
        importing.loadSubscriptions()
        val ready = states.await<ImportItemsReady>()
        // exportSelected suspends, so runBlocking waits for it to finish.
        runBlocking { importing.exportSelected(ready.items) }
        // The location carried by the ImportFailed state is taken as the path of the written file.
        val written = states.await<ImportFailed>().location
        // Reading the file back with the same reader must yield the same two feed URLs.
        val readBack = ContentUriReader(context.contentResolver).importFrom(ImportUri(Uri.fromFile(File(written)).toString()))
        assertEquals(feeds.toSet(), readBack.toSet())
    }
}
