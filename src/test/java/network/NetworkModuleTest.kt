/*
 * Builds NetworkModule from the cache dir, the resources configuration and a SettingsStore whose
 * preferences hold the backend's base URL, then calls the APIs it provides against a
 * ReplacementBackend. The backend starts before each test and stops after it. The tests cover
 * search, discovery, an unknown feed, a media fetch, the TokenSync purchase, seed and retrieve
 * steps, and FeedRepository saving a fetched feed into the download store.
 */
package network

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.database.DaoProvider
import app.files.StorageUtils
import app.model.StoredPodcast
import app.model2.Tokens
import app.prefs.SettingsStore
import app.prefs2.EncryptedPrefs
import app.prefs2.SlugUtils
import app.sync.AuthorisedPurchase
import app.sync.TokenSync
import backend.ReplacementBackend
import feed.Feed
import feed.FeedRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import kotlinx.coroutines.runBlocking
import link.SyncLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import scheduling.WorkScheduler
import testing.FakeAndroidKeyStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkModuleTest {
    /**
     * Built without starting; setUp starts it, so each test's backend runs only for that test.
     */
    private val backend = ReplacementBackend(0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var module: NetworkModule

    @Before
    fun setUp() {
        backend.start()
        val prefs = context.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", Context.MODE_PRIVATE)
        // commit writes synchronously, so the URL is stored before the module is built from these
        // preferences.
        prefs.edit().putString(BackendUrlInterceptor.BACKEND_URL, backend.baseUrl()).commit()
        module = NetworkModule(context.cacheDir, context.resources.configuration, SettingsStore(prefs))
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun searchFindsThePodcast() {
        val found = module.providePodcastApi().searchPodcasts("kettle").blockingGet()
        assertEquals(listOf("morning-kettle"), found.results!!.map { it.slug })
    }

    @Test
    fun discoveryListsCategoriesAndTrending() {
        val discovery = module.provideDiscoveryApi().getDiscovery().blockingGet()
        assertTrue(discovery.categories.isNotEmpty())
        assertTrue(discovery.trending.isNotEmpty())
    }

    @Test
    fun unknownFeedIsAnError() {
        // test() subscribes a TestObserver and await blocks until the Single ends. The error must
        // be an HttpException with code 404.
        module.providePodcastApi().getFeed("https://feeds.example/no-such-feed.xml").test().await()
            .assertError { it is HttpException && it.code() == 404 }
    }

    @Test
    fun mediaIsFetchedThroughTheSameClient() {
        val bytes = module.provideFeedFetchApi().fetchFromUrl("https://media.example/orbit-notes-1.wav")
            .map { it.bytes() }.blockingFirst()
        // The first four bytes are the WAV "RIFF" header, so the body bytes came through
        // unchanged.
        assertEquals("RIFF", String(bytes.copyOf(4)))
    }

    @Test
    fun tokensNeedARegisteredPurchaseAndAreRetrievedOnlyByAMatchingLink() = runBlocking {
        // Installed before any EncryptedPrefs is created.
        FakeAndroidKeyStore.install()
        // Each TokenSync gets its own EncryptedPrefs name, "owner" here and "other" below.
        val owner = TokenSync(EncryptedPrefs(context, "owner"), module.provideUserSeedApi())
        // Nothing is bought until this test registers it, and a write token the backend never issued is not seeded.
        assertThrows(IOException::class.java) { runBlocking { owner.createTokens(AuthorisedPurchase("sync", "purchase-1")) } }
        assertThrows(IOException::class.java) { runBlocking { owner.seed(Tokens(readToken = "rd-1", writeToken = "wr-1")) } }
        backend.registerPurchase("purchase-1")
        val tokens = owner.createTokens(AuthorisedPurchase("sync", "purchase-1"))
        owner.seed(tokens)
        val other = TokenSync(EncryptedPrefs(context, "other"), module.provideUserSeedApi())

        // A link whose second value is 1 and not the readToken's hashKey is rejected; the matching
        // link below returns the same tokens that were created.
        assertThrows(IOException::class.java) { runBlocking { other.retrieveTokens(SyncLink(tokens.readToken, 1)) } }
        assertEquals(tokens, other.retrieveTokens(SyncLink(tokens.readToken, SlugUtils.hashKey(tokens.readToken))))
    }

    @Test
    fun feedByUrlIsSavedByFeedRepository() {
        StorageUtils.filePath = context.filesDir
        val store = DaoProvider(context).getDownloadDao()
        val url = "https://feeds.example/garden-variety.xml"
        // Runs the block on RxJava's io scheduler and blocks for its value. T is bounded by Any
        // because a Single cannot carry null.
        fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()
        // Seeds the store with one podcast for the URL, carrying the slug "unknown" and no items.
        io { store.replaceAll(listOf(StoredPodcast(url, "Garden", null, "", null, emptyList(), "unknown"))) }
        val repository = FeedRepository(module.providePodcastApi(), store, WorkScheduler(context))
        // Collects every emission of observeFeed into a list; only the last one is checked against
        // the store.
        val feeds = io { repository.observeFeed(Feed("Garden", "unknown", "", url, "")).toList().blockingGet() }
        assertEquals("garden-variety", feeds.last().slug)
        val saved = io { store.loadAll() }.single()
        assertEquals("garden-variety", saved.slug)
        // The saved items must equal those of the last emission, so the stored row holds the
        // fetched feed.
        assertEquals(feeds.last().items, saved.items)
    }
}
