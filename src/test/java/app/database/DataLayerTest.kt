/*
 * Runs Room DAOs, SettingsStore and EncryptedPrefs under Robolectric. Writes go through io on a
 * single worker thread, and observed queries are checked with awaitLatest, which polls the latest
 * emission until a condition holds. Each test writes rows, checks them, changes or deletes them
 * and checks again. The last two tests build a second store over the same name to show that the
 * values persist beyond the first instance.
 */
package app.database

import android.app.Application
import android.content.Context
import androidx.room.EmptyResultSetException
import androidx.test.core.app.ApplicationProvider
import app.files.StorageUtils
import app.model.Download
import app.model.Played
import app.model.StoredPodcast
import app.model.StoredStation
import app.model.Subscription
import app.prefs.SettingsStore
import app.prefs2.EncryptedPrefs
import io.galletix.core_objects.api.PodcastFeedItem
import io.reactivex.Flowable
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.FakeAndroidKeyStore

/** Each DAO as DaoProvider hands it out, on the app's own database file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Built once per test, since JUnit makes a new class instance for each test method.
     */
    private val provider = DaoProvider(context)
    private val worker = Executors.newSingleThreadExecutor()

    // Room refuses queries on the main thread, where Robolectric runs the test.
    private fun <T> io(block: () -> T): T = worker.submit(block).get(10, TimeUnit.SECONDS)

    // Waits until the observed table's latest emission satisfies the check.
    private fun <T> Flowable<T>.awaitLatest(check: (T) -> Boolean): T {
        val observer = test()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s. Only the latest emission is checked, so a match that a
        // later emission replaced does not count.
        while (System.currentTimeMillis() < deadline) {
            // Disposed on success so the subscription stops observing the table.
            observer.values().lastOrNull()?.takeIf(check)?.let { observer.dispose(); return it }
            Thread.sleep(20)
        }
        throw AssertionError("no matching emission: ${observer.values()} ${observer.errors()}")
    }

    @Test
    fun playedEntryIsObservedAndReplaced() {
        val dao = provider.getQueueDao()
        // The feed URL and the parentSlug orbit-notes tie this entry to the parent-slug query
        // below.
        val played = Played("Ep 1", 30, 100, null, "https://media.example/orbit-notes-1.wav", 0, 1000, "Ada",
            "About", 5, 100, 9, "https://feeds.example/orbit-notes.xml", "orbit-notes", "audio/wav")
        io { dao.insertOrReplace(played) }
        assertEquals(listOf(played), dao.observeLiveByParentSlug("orbit-notes").awaitLatest { it.isNotEmpty() })

        // Replacing it with status 1 and position 100 moves the entry into the status-1 query and
        // out of the status-0 one.
        io { dao.insertOrReplace(played.copy(status = 1, currentPosition = 100)) }
        assertEquals(100, dao.observeLiveStatus1().awaitLatest { it.isNotEmpty() }.single().currentPosition)
        // awaitLatest { true } takes the first emission, whatever it holds.
        assertTrue(dao.observeLiveStatus0ByPlayedDesc().awaitLatest { true }.isEmpty())
        // getFirstPlayedItem returns null once the only entry is at status 1.
        assertNull(io { dao.getFirstPlayedItem() })
    }

    @Test
    fun downloadIsUpdatedThenCleared() {
        val dao = provider.getPodcastDao()
        val url = "https://media.example/garden-variety-1.wav"
        val download = Download("/files/gv-1.wav", 1, 7, "About", 2, 3, 4, "Ep", "Garden", "Bo", url, "", 2,
            "https://feeds.example/garden-variety.xml", "garden-variety", "audio/wav")
        io { dao.insertDownload(download) }
        assertEquals(listOf(download), dao.getAll().awaitLatest { it.isNotEmpty() })
        // The row exists but this query matches nothing yet, so Room's Single fails with
        // EmptyResultSetException; await blocks inside io until it does.
        io { dao.getRequiredByNetworkLocation(url).test().await() }.assertError(EmptyResultSetException::class.java)

        io { dao.updateDownload(download.copy(status = 1)) }
        // Once the status is 1, the same query returns the row.
        assertEquals(1, io { dao.getRequiredByNetworkLocation(url).blockingGet() }.status)

        // runTransaction is expected to empty the download table, as the next check shows.
        io { dao.runTransaction() }
        assertTrue(dao.getAll().awaitLatest { it.isEmpty() }.isEmpty())
    }

    @Test
    fun storedPodcastKeepsItsItemsAndIsDeletedWithThem() {
        // Points file storage at the test's files directory, where the slug-named JSON file is
        // checked after the delete.
        StorageUtils.filePath = context.filesDir
        val store = provider.getDownloadDao()
        val item = PodcastFeedItem(title = "First", author = "Ada", created = 42, image = null,
            media = "https://media.example/morning-kettle-1.wav", fileSize = 1, duration = 2,
            parentFeed = "https://feeds.example/morning-kettle.xml", summary = null, parentSlug = "morning-kettle")
        val podcast = StoredPodcast("https://feeds.example/morning-kettle.xml", "Morning Kettle", null, "Ada", null,
            listOf(item), "morning-kettle")
        // The podcast is stored together with its item list, which observeAll must return
        // unchanged.
        io { store.replaceAll(listOf(podcast)) }
        assertEquals(listOf(podcast), store.observeAll().awaitLatest { it.isNotEmpty() })

        io { store.saveOne(podcast.copy(title = "Kettle")) }
        assertEquals("Kettle", io { store.loadAll() }.single().title)

        // Deleting by slug removes both the row and the morning-kettle.json file.
        io { store.deleteRecord("morning-kettle") }
        assertTrue(store.observeAll().awaitLatest { it.isEmpty() }.isEmpty())
        assertFalse(File(context.filesDir, "morning-kettle.json").exists())
    }

    @Test
    fun subscriptionIsObservedSavedAndDeleted() {
        val dao = provider.getPlaybackDao()
        val sub = Subscription("https://feeds.example/code-cartography.xml", "Code Cartography", "Cy", "img",
            slug = "code-cartography")
        io { dao.insertAll(listOf(sub)) }
        assertEquals(listOf(sub), dao.getAll().awaitLatest { it.isNotEmpty() })

        // save replaces the row with notify set to false, which findByFeedUrl then reads back.
        io { dao.save(sub.copy(notify = false)) }
        assertFalse(io { dao.findByFeedUrl(sub.feedUrl) }!!.notify)

        io { dao.delete(sub) }
        assertTrue(dao.getAll().awaitLatest { it.isEmpty() }.isEmpty())
    }

    @Test
    fun favouriteStationIsObservedAndRemoved() {
        val dao = provider.getHistoryDao()
        val station = StoredStation("Lofi", "stn-lofi-001", null)
        io { dao.insert(station) }
        assertEquals(listOf(station), dao.getAll().awaitLatest { it.isNotEmpty() })
        assertEquals(listOf(station), io { dao.findByGuid("stn-lofi-001") })

        io { dao.delete(station) }
        assertTrue(dao.getAll().awaitLatest { it.isEmpty() }.isEmpty())
    }

    @Test
    fun settingIsReadBackByANewStore() {
        val name = "studio.goodegg.capsule.SETTINGS_PREFERENCES"
        // A second SettingsStore over the same preference name must read the value, which shows it
        // was persisted and not held in one instance.
        SettingsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE)).globalSleepTime = 1234
        assertEquals(1234L, SettingsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE)).globalSleepTime)
    }

    @Test
    fun secretIsReadBackByANewEncryptedStore() = runBlocking {
        // Installed before either store is created, since both need a key store to encrypt and
        // decrypt.
        FakeAndroidKeyStore.install()
        EncryptedPrefs(context, "sync_secrets").putValue("token", "t-1")
        // A second EncryptedPrefs with the same name must decrypt what the first one wrote.
        assertEquals("t-1", EncryptedPrefs(context, "sync_secrets").getValue("token"))
    }
}
