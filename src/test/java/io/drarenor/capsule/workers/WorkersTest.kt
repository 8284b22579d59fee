/*
 * Runs SubscriptionsWorker and DownloadPurgeWorker through WorkManager's TestWorkerBuilder against
 * the app that StartProgram.startApp starts over a ReplacementBackend, then checks the database
 * rows and files they leave. The single-thread executor does two jobs: it runs every DAO call made
 * through io, and it is the background executor the workers get. Setup, the worker and the checks
 * therefore run one after another on one thread, and the test thread waits on each step.
 */
package io.drarenor.capsule.workers

import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.testing.TestWorkerBuilder
import app.database.DaoProvider
import app.model.Download
import app.model.Played
import app.model.Subscription
import app.prefs.SettingsStore
import backend.ReplacementBackend
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartProgram

/** The workers run as WorkManager runs them, with the graph the app's initialisers build. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    /**
     * Started while the test instance is built, before startApp reads its base URL. JUnit builds a
     * new instance for each test, so each test gets its own backend, which tearDown stops.
     */
    private val backend = ReplacementBackend(0).start()
    private val app = StartProgram.startApp(backend)
    private val dao = DaoProvider(app)
    private val executor = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() = backend.stop()

    /**
     * Submits the block to the executor and blocks on the Future, so the caller gets the block's
     * value directly. An exception thrown inside comes back from get wrapped in an
     * ExecutionException.
     */
    private fun <T> io(block: () -> T): T = executor.submit(Callable(block)).get()

    /**
     * Builds the worker with the app context and the shared executor, starts it, and waits for its
     * Result.
     */
    private fun run(type: Class<out Worker>) = TestWorkerBuilder.from(app, type, executor).build().startWork().get()

    @Test
    fun subscriptionsWorkerStoresNewEpisodesAndDownloadsWhereAutoDownloadIsOn() {
        // Robolectric's network is cellular.
        SettingsStore(app.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", 0)).isAllowCellularDownload = true
        io {
            // Only this subscription sets autoDownload to true. The next one keeps the default, so
            // only its episodes are expected to stay undownloaded.
            dao.getPlaybackDao().save(Subscription("https://feeds.example/orbit-notes.xml", "Orbit", "", "", false, "orbit-notes", autoDownload = true))
            dao.getPlaybackDao().save(Subscription("https://feeds.example/morning-kettle.xml", "Kettle", "", "", false, "morning-kettle"))
        }
        assertEquals(Result.success(), run(SubscriptionsWorker::class.java))

        // Maps each stored podcast's slug to the media URL of its first item, the URL its download
        // row is keyed by.
        val stored = io { dao.getDownloadDao().loadAll() }.associate { it.slug to it.items.first().media }
        val download = io { dao.getPodcastDao().findByLocation(stored.getValue("orbit-notes")) }!!
        assertEquals(1, download.status)
        // The first four bytes must be the WAV "RIFF" header, which shows the worker wrote the
        // media file itself and not only a database row.
        assertEquals("RIFF", String(File(download.fileLocation).readBytes().copyOf(4)))
        assertNull(io { dao.getPodcastDao().findByLocation(stored.getValue("morning-kettle")) })
    }

    @Test
    fun purgeWorkerDeletesTheFileOfACompletedEpisode() {
        // Two real files, each holding "x", so the test can see which one the purge removes.
        val (played, kept) = listOf("played.mp3", "kept.mp3").map { File(app.filesDir, it).apply { writeText("x") } }
        io {
            // The index gives the two rows the values 1 and 2 in that argument, so the rows differ
            // there.
            listOf(played, kept).forEachIndexed { i, file ->
                dao.getPodcastDao().insertDownload(Download(file.path, 1L, i + 1L, "", 0L, 1L, 1, file.name, "", "", "https://media.example/${file.name}", "", 1, "", "", "audio"))
            }
            // A Played row exists only for played.mp3's media URL, which marks that episode as
            // completed and leaves kept.mp3 without one.
            dao.getQueueDao().insertOrReplace(Played("Played", 1, 1, null, "https://media.example/played.mp3", 1, 1L, "", "", 0L, 1L, 1, "", "", "audio"))
        }
        assertEquals(Result.success(), run(DownloadPurgeWorker::class.java))
        assertFalse(played.exists())
        assertTrue(kept.exists())
    }
}
