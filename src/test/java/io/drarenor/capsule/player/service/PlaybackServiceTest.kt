/*
 * Builds PlaybackService with Robolectric after the app is started against a ReplacementBackend,
 * then drives it through its dispatcher, its media session and its browse callbacks. Episodes come
 * from the service's own podcast API: the first item of a feed, turned into a track. runUntil
 * alternates between checking a condition and advancing the main looper's clock. Browse answers
 * are gathered in a CollectedResult that is polled until its items arrive. Database reads and
 * writes run through Rx on the io scheduler and are awaited with blockingGet.
 */
package io.drarenor.capsule.player.service

import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.CollectedResult
import app.model.Download
import app.model.Subscription
import app.util.toTrack
import backend.ReplacementBackend
import feed.FeedRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartProgram

/**
 * The playback service as the app builds it (startup initialisers, Dagger graph), with media and
 * API calls sent to the replacement backend.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {

    private lateinit var backend: ReplacementBackend
    private lateinit var service: PlaybackService

    @Before
    fun setUp() {
        backend = ReplacementBackend(0).start()
        StartProgram.startApp(backend)
        service = Robolectric.buildService(PlaybackService::class.java).create().get()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * The first item of the feed named by slug, fetched synchronously through the service's API.
     */
    private fun episode(slug: String) = service.podcastAPI.getPodcast(slug).blockingGet().items.first().toTrack()

    /** Runs the main looper and the clock until [done] holds, for at most 20 s. */
    private fun runUntil(done: () -> Boolean) {
        // 400 rounds of 50 ms of looper time make up the limit; the 10 ms sleep gives work on
        // other threads time between rounds.
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // If the condition still fails after the last round, the test fails with this message
        // instead of returning quietly.
        assertTrue("condition not reached", done())
    }

    @Test
    fun itemPlayedThroughTheControllerPlaysAndItsPositionIsSaved() {
        val item = episode("morning-kettle")
        service.playbackDispatcher.togglePlayback(item)

        // A controller built on the service's session token reads the playback state the session
        // publishes, as an outside client would.
        val session = MediaControllerCompat(service, service.sessionToken!!)
        runUntil { session.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        runUntil {
            // The played-items query runs on the io scheduler and is awaited; the loop ends once
            // any row exists for the item's source URL.
            Single.fromCallable { service.playedItemsRepository.getPlayedByMedia(item.sourceUrl) }
                .subscribeOn(Schedulers.io()).blockingGet().isNotEmpty()
        }
    }

    @Test
    fun queueAdvancesAtTheEndOfAnItem() {
        val next = episode("orbit-notes")
        // orbit-notes is queued behind the item about to play, so the end of morning-kettle should
        // make it the player's current item.
        service.playbackDispatcher.queueLast(next)
        service.playbackDispatcher.togglePlayback(episode("morning-kettle"))

        runUntil { service.player.currentItem == next }
        assertFalse(service.playbackDispatcher.hasCurrentItem())
    }

    @Test
    fun sleepTimerStopsTheServiceWhenItRunsOut() {
        service.playbackDispatcher.startSleepTimer(1, TimeUnit.SECONDS)
        runUntil { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun browseTreeAnswersItsRoot() {
        // The hints are null; !! fails the test if the service refuses its own package and uid.
        val root = service.onGetRoot(service.packageName, Process.myUid(), null)!!
        assertEquals("capsule.browser.root", root.rootId)

        val result = CollectedResult()
        service.onLoadChildren(root.rootId, result)
        assertEquals(
            listOf("capsule.browser.latest", "capsule.browser.discover", "capsule.browser.progress", "capsule.browser.downloads"),
            result.items.map { it.mediaId })
    }

    private fun answer(load: (CollectedResult) -> Unit): List<MediaBrowserCompat.MediaItem> =
        CollectedResult().also { load(it); runUntil { it.items != null } }.items

    private fun children(id: String) = answer { service.onLoadChildren(id, it) }

    @Test
    fun browseNodesAnswerAfterPlaybackStopsAndAPodcastNodeListsItsEpisodes() {
        // Two subscriptions synced as the feed refresh stores them, and one finished download.
        val feeds = StartProgram.provided<FeedRepository>(service.application, "feedRepositoryProvider")
        // Both subscriptions are stored and awaited before any browse call, so the latest node has
        // them to list.
        feeds.updateSubscriptions(listOf("orbit-notes", "morning-kettle").map { Subscription("", it, "", "", slug = it) })
            .subscribeOn(Schedulers.io()).blockingGet()
        val item = episode("orbit-notes")
        // A download row is written from the orbit-notes episode's own fields, giving the
        // downloads node one entry to list.
        Single.fromCallable { service.downloadsDao.insertDownload(Download("/files/o.wav", 1, 1, "", 0, 0, 0, item.title,
            "", item.author, item.sourceUrl, "", 1, item.parentFeed, item.parentSlug, item.mediaType)) }
            .subscribeOn(Schedulers.io()).blockingGet()
        // The player is closed while a browser stays bound, so the service lives on.
        service.playbackDispatcher.stop()
        // isStoppedBySelf shows the service called stopSelf; the browse calls below must still
        // answer after that.
        runUntil { shadowOf(service).isStoppedBySelf }

        assertEquals(setOf("orbit-notes", "morning-kettle"), children("capsule.browser.latest").map { it.mediaId }.toSet())
        val downloads = children("capsule.browser.downloads")
        assertEquals(listOf(item.title), downloads.map { it.description.title })
        assertEquals(MediaDescriptionCompat.STATUS_DOWNLOADED,
            downloads.single().description.extras!!.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS))
        assertEquals(emptyList<Any>(), children("capsule.recents_root"))
        val podcast = children("capsule.browser.discover").first()
        assertEquals("Orbit Notes", podcast.description.title)
        val episodes = service.podcastAPI.getPodcast("orbit-notes").blockingGet().items.map { it.title }
        // A podcast node's children must be its episodes, in the order the API returns them.
        assertEquals(episodes, children(podcast.mediaId!!).map { it.description.title })
        // The search for kettle must give exactly one match, and that match's id must also work as
        // a browse node with children.
        val found = answer { service.onSearch("kettle", null, it) }.single()
        assertEquals("The Morning Kettle", found.description.title)
        assertTrue(children(found.mediaId!!).isNotEmpty())
    }
}
