/*
 * Runs one DownloadOperation end to end against a local ReplacementBackend, reaching it through
 * the API that NetworkModule builds. The backend URL is first stored in the settings preferences,
 * which is how NetworkModule finds the backend. The download helper enqueues the operation and
 * waits on a worker thread until the DAO holds a row for the URL. It then advances the queue,
 * starts and cancels the operation, and hands back the target file with the row as it then stands.
 * Both tests go through that helper and differ only in the URL: one checks the written file, the
 * other that none is left.
 */
package app.queue

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.database.DaoProvider
import app.model.Download
import app.prefs.SettingsStore
import backend.ReplacementBackend
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import network.BackendUrlInterceptor
import network.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A queued download run as DownloadService runs it: advance, start, cancel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadOperationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = ReplacementBackend(0).start()
    private val dao = DaoProvider(context).getPodcastDao()
    /**
     * One worker thread runs the polling and the operation away from the test thread; get with a
     * 20 s limit fails the test instead of hanging it.
     */
    private val worker = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() = backend.stop()

    private fun download(url: String): Pair<File, Download?> {
        val prefs = context.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", Context.MODE_PRIVATE)
        // commit, not apply, writes the URL synchronously, so it is stored before NetworkModule
        // builds the API from these preferences.
        prefs.edit().putString(BackendUrlInterceptor.BACKEND_URL, backend.baseUrl()).commit()
        val api = NetworkModule(context.cacheDir, context.resources.configuration, SettingsStore(prefs)).provideFeedFetchApi()
        val file = File(context.filesDir, "1.mp3")
        val item = Download(file.absolutePath, 1L, 1L, "", 0L, 2000L, 1, "Episode", "", "Artist", url, "", 4, "", "", "audio")
        val queue = OperationQueue()
        queue.enqueue(DownloadOperation(api, dao, item, file, 1L, PublishSubject.create()))
        return worker.submit<Pair<File, Download?>> {
            // The queued row is written in the background when the operation is made.
            while (dao.findByLocation(url) == null) Thread.sleep(10)
            // advance gives a pair whose first is the operation just enqueued; !! fails the test
            // if the queue returned nothing.
            val operation = queue.advance()!!.first
            operation.start()
            operation.cancel()
            file to dao.findByLocation(url)
        }.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun episodeIsDownloadedIntoTheFilesFolder() {
        val (file, row) = download("https://media.example/morning-kettle-3.wav")
        assertTrue(file.length() > 0)
        // A WAV file opens with the four ASCII bytes RIFF, so the body must be the backend's media
        // and not some other response.
        assertEquals("RIFF", String(file.readBytes().copyOf(4)))
        assertEquals(1, row!!.status)
    }

    @Test
    fun missingMediaIsRecordedAsFailed() {
        val (file, row) = download("https://media.example/no-such-episode.wav")
        assertFalse(file.exists())
        assertEquals(3, row!!.status)
    }
}
