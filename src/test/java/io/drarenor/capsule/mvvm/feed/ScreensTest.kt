/*
 * Exercises the podcast page and the player in an app started against a ReplacementBackend.
 * StartProgram helpers open the page, settle the looper and fetch objects through the app's named
 * providers. Most tests read the feed list through FeedAdapter.feedItems, keep only FeedItem
 * entries and act on their rows. The player tests go on to the playback service, the video
 * activity and the ExoPlayer held by CastSessionListener. Robolectric only records the services
 * and activities the app starts, so each test builds them itself from the recorded intents.
 */
package io.drarenor.capsule.mvvm.feed

import android.app.Application
import android.content.Intent
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.downloads.DownloadsAdapter
import app.feed.FeedAdapter
import app.feed3.DownloadItem
import app.feed3.FeedItem
import app.player.control.PlayerController
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.ui2.resolveThemeColor
import app.util.toTrack
import io.drarenor.capsule.download.DownloadService
import io.drarenor.capsule.mvvm.downloads.DownloadsActivity
import io.drarenor.capsule.mvvm.player.VideoPlayerActivity
import io.drarenor.capsule.mvvm.player.controls.SpeedControls
import io.drarenor.capsule.player.service.PlaybackService
import kotlinx.coroutines.runBlocking
import backend.ReplacementBackend
import playback.CastSessionListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import start.StartProgram
import start.StartProgram.Companion.views
import studio.goodegg.capsule.R

/** The podcast page and the player as the started app shows them against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private lateinit var backend: ReplacementBackend

    @Before
    fun start() {
        backend = ReplacementBackend(0).start()
        StartProgram.startApp(backend)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Titles in adapter order, with entries other than FeedItem dropped, so non-episode rows never
     * enter the comparison.
     */
    private fun titles(list: RecyclerView) =
        (list.adapter as FeedAdapter).feedItems.filterIsInstance<FeedItem>().map { it.item.title }

    @Test
    fun podcastPageListsEpisodesAndReverseSortReversesThem() {
        val activity = StartProgram.openPodcast()
        val list = activity.findViewById<RecyclerView>(R.id.feed_recycler)
        val shown = titles(list)
        assertTrue(shown.toString(), shown.size > 1)

        activity.findViewById<View>(R.id.sort_button).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The menu item click is fed straight to the popup's listener through its shadow; the
        // settle gives the re-sorted list time to reach the adapter.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_sort_reverse))
        StartProgram.settle(2000)
        // Reverse sort must give exactly the earlier list backwards, e.g. [A, B, C] becomes [C, B,
        // A].
        assertEquals(shown.reversed(), titles(list))
    }

    @Test
    fun podcastPageStillListsItsEpisodesWhenOneWasLeftPartWayWithNoKnownLength() {
        val episode = (StartProgram.openPodcast().findViewById<RecyclerView>(R.id.feed_recycler).adapter as FeedAdapter)
            .feedItems.filterIsInstance<FeedItem>().first().item
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = StartProgram.provided<PlayedRepository>(app, "playedRepositoryProvider")
        // A played entry with both numbers zero is stored for the first episode, then the page is
        // opened again and must still list that episode.
        runBlocking { repository.insertPlayedItems(0, 0, episode.toTrack()) }
        val shown = titles(StartProgram.openPodcast().findViewById(R.id.feed_recycler))
        assertTrue(shown.toString(), episode.title in shown)
    }

    @Test
    fun podcastPageKeepsThePodcastLastOpenedOverItWhenRecreated() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        fun feed(name: String) = Intent(app, FeedActivity::class.java).putExtra("FEED_URL", "https://feeds.example/$name.xml")
        // One activity is first built for one feed, then handed a second feed through newIntent,
        // so the list shown afterwards belongs to the second.
        val page = Robolectric.buildActivity(FeedActivity::class.java, feed("morning-kettle")).setup()
        StartProgram.settle(3000)
        page.newIntent(feed("garden-variety"))
        StartProgram.settle(3000)
        val shown = titles(page.get().findViewById(R.id.feed_recycler))
        // Relaunched as the host relaunches on rotation, with the intent the activity last held
        // (Robolectric's recreate keeps the one it was built with).
        val saved = Bundle()
        // saveInstanceState fills saved, and setup(saved) on the new activity restores from it;
        // the titles must match those read after the second feed loaded.
        page.pause().stop().saveInstanceState(saved).destroy()
        val again = Robolectric.buildActivity(FeedActivity::class.java, page.get().intent).setup(saved).get()
        StartProgram.settle(3000)
        assertEquals(shown, titles(again.findViewById(R.id.feed_recycler)))
    }

    private fun firstRow(activity: FeedActivity): View {
        val list = activity.findViewById<RecyclerView>(R.id.feed_recycler)
        // indexOfFirst gives -1 when there is no FeedItem, and a row that is not laid out has no
        // view holder; either way the !! fails here.
        return list.findViewHolderForAdapterPosition((list.adapter as FeedAdapter).feedItems.indexOfFirst { it is FeedItem })!!.itemView
    }

    @Test
    fun podcastRowShowsTheDayAndMonthOfItsDate() {
        // The date is the day over the month ("01\nJun"): the view is as high as both lines.
        val date = firstRow(StartProgram.openPodcast()).findViewById<TextView>(R.id.subtitle)
        assertTrue(date.height >= 2 * date.lineHeight)
    }

    @Test
    fun podcastRowMenuIconOpensTheEpisodeMenu() {
        val row = firstRow(StartProgram.openPodcast())
        // The overflow icon is picked by the drawable resource it was made from, among visible
        // image views only; single fails if none or several match.
        views(row).filterIsInstance<ImageView>()
            .single { it.isShown && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_more_vertical }.performClick()
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.action_details).isVisible)
    }

    @Test
    fun playerSpeedControlChangesThePlaybackSpeed() {
        val activity = StartProgram.openPodcast()
        val speed = views(activity.window.decorView).filterIsInstance<SpeedControls>().first()
        // The test expects seek bar progress 5 to give a speed of 1.5; setting progress from code
        // still calls the bar's change listener.
        speed.findViewById<SeekBar>(R.id.seekSpeed).progress = 5
        StartProgram.settle(500)
        val controller = StartProgram.provided<PlayerController>(activity.application, "playerControllerProvider")
        assertEquals(1.5f, controller.getPlaybackSpeed())
    }

    @Test
    fun playerBoostButtonTurnsVolumeBoostOnAndTintsItself() {
        val activity = StartProgram.openPodcast()
        val boost = activity.findViewById<ImageView>(R.id.playback_boost_button)
        boost.performClick()
        StartProgram.settle(1000)
        val settings = StartProgram.provided<SettingsStore>(activity.application, "settingsStoreProvider")
        assertTrue(settings.isGlobalVolumeBoost)
        // The tint must be the theme's accent colour resolved from the button's own context and
        // set as a PorterDuffColorFilter; any other filter type fails the cast.
        assertEquals(boost.context.resolveThemeColor(android.R.attr.colorAccent), (boost.colorFilter as PorterDuffColorFilter).color)
    }

    /** Taps the video episode on the podcast page and creates the playback service it starts. */
    private fun playVideoEpisode(activity: FeedActivity) {
        val list = activity.findViewById<RecyclerView>(R.id.feed_recycler)
        // First row whose episode has the video media type; with none, indexOfFirst gives -1 and
        // the view holder lookup below fails.
        val row = (list.adapter as FeedAdapter).feedItems.indexOfFirst { it is FeedItem && it.item.mediaType == "video" }
        // Scrolling first lays the row out, so findViewHolderForAdapterPosition can return its
        // holder.
        list.scrollToPosition(row)
        StartProgram.settle(200)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        StartProgram.settle(500)
        // Robolectric only records the started service, so it is created here from that intent to
        // get a running player.
        Robolectric.buildService(PlaybackService::class.java, shadowOf(activity.application).nextStartedService).create()
    }

    @Test
    fun videoEpisodeTappedOnThePodcastPageShowsOnTheVideoPlayerWithTheServicesPlayer() {
        val activity = StartProgram.openPodcast()
        playVideoEpisode(activity)
        val app = activity.application
        val video = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val player = StartProgram.provided<CastSessionListener>(app, "castSessionListenerProvider")
        // The video activity must show the very player the service holds, checked by identity
        // rather than equality.
        assertSame(player.exoPlayer, video.binding.playerView.player)
        StartProgram.settle(2000)
        assertEquals("Kettle Cam", player.currentItem.title)
    }

    /** Lets the app run, without moving the clock, until [done] holds or 10 s have passed. */
    private fun settleUntil(done: () -> Boolean) {
        // Once done holds, later rounds only re-check it; the helper never fails by itself, so
        // each caller asserts afterwards.
        repeat(100) { if (!done()) StartProgram.settle(100) }
    }

    @Test
    fun seekBarDraggedWhileTheEpisodeIsPausedMovesThePlayer() {
        val activity = StartProgram.openPodcast()
        // The video episode: no decoder here takes its tracks, so its clock moves only with the test's.
        playVideoEpisode(activity)
        val player = StartProgram.provided<CastSessionListener>(activity.application, "castSessionListenerProvider").exoPlayer
        val bar = activity.findViewById<SeekBar>(R.id.player_seek_bar)
        // A max of 2000 shows the bar has taken the episode's length, so the drag below lands on
        // known positions.
        settleUntil { player.isPlaying && bar.max == 2000 }
        activity.findViewById<View>(R.id.expanded_pause_btn).performClick()
        settleUntil { !player.playWhenReady }
        assertFalse(player.playWhenReady)

        // The pixel for 1500 on the track between the paddings: with 20 px on each side of a 400
        // px bar, 20 + 360 × 1500 / 2000 = 290.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 1500f / bar.max
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            // Down, move and up at one x form a single drag, so the bar runs its start- and
            // stop-tracking callbacks around the change.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        settleUntil { player.currentPosition == 1500L }
        assertEquals(1500L, player.currentPosition)
    }

    @Test
    fun downloadStartedOnThePodcastPageShowsOnTheDownloadsScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric's network is cellular.
        SettingsStore(app.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", 0)).isAllowCellularDownload = true
        val activity = StartProgram.openPodcast()
        val list = activity.findViewById<RecyclerView>(R.id.feed_recycler)
        val row = (list.adapter as FeedAdapter).feedItems.indexOfFirst { it is FeedItem }
        val episode = (list.adapter as FeedAdapter).feedItems[row] as FeedItem
        // The row's download control starts the download, which goes ahead on Robolectric's
        // network because cellular downloads were allowed above.
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.download_progress).performClick()
        StartProgram.settle(1000)

        val service = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, service.component!!.className)
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1 on the service built
        // from the recorded intent.
        Robolectric.buildService(DownloadService::class.java, service).create().startCommand(0, 1)
        StartProgram.settle(3000)

        DownloadsActivity.start(activity)
        val downloads = Robolectric.buildActivity(DownloadsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        StartProgram.settle(2000)
        val shown = (downloads.findViewById<RecyclerView>(R.id.downloads_list).adapter as DownloadsAdapter).downloadItems
        // Only DownloadItem entries are compared, each as its title paired with its status, so
        // exactly one entry, this episode with status 1, must show.
        assertEquals(listOf(episode.item.title to 1), shown.filterIsInstance<DownloadItem>().map { it.download.title to it.downloadStatus })
    }
}
