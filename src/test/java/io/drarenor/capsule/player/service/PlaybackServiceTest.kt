package io.drarenor.capsule.player.service

import android.os.Looper
import android.os.Process
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.CollectedResult
import app.util.toTrack
import backend.ReplacementBackend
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

    private fun episode(slug: String) = service.podcastAPI.getPodcast(slug).blockingGet().items.first().toTrack()

    /** Runs the main looper and the clock until [done] holds, for at most 20 s. */
    private fun runUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("condition not reached", done())
    }

    @Test
    fun itemPlayedThroughTheControllerPlaysAndItsPositionIsSaved() {
        val item = episode("morning-kettle")
        service.playbackDispatcher.togglePlayback(item)

        val session = MediaControllerCompat(service, service.sessionToken!!)
        runUntil { session.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        runUntil {
            Single.fromCallable { service.playedItemsRepository.getPlayedByMedia(item.sourceUrl) }
                .subscribeOn(Schedulers.io()).blockingGet().isNotEmpty()
        }
    }

    @Test
    fun queueAdvancesAtTheEndOfAnItem() {
        val next = episode("orbit-notes")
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
        val root = service.onGetRoot(service.packageName, Process.myUid(), null)!!
        assertEquals("capsule.browser.root", root.rootId)

        val result = CollectedResult()
        service.onLoadChildren(root.rootId, result)
        assertEquals(
            listOf("capsule.browser.latest", "capsule.browser.discover", "capsule.browser.progress", "capsule.browser.downloads"),
            result.items.map { it.mediaId })
    }
}
