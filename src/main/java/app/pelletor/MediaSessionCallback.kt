/*
 * Turns media session commands into calls on a playback service, with skip-to-next handed to a
 * separate player controller. Transport controls, custom actions and media buttons map straight
 * onto seek, pause, play and stop calls. Play-from-id and play-from-search first resolve a track
 * in the background on the IO scheduler. They then switch to the main thread before calling
 * playItem. Each of these subscriptions has an empty error handler, so a failed lookup leaves
 * playback as it was.
 */
package app.pelletor

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import app.download.dao.DownloadsDao
import app.network.PodcastApi
import app.player.control.PlayerController
import app.util.toTrack
import io.drarenor.capsule.player.service.PlaybackService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MediaSessionCallback(
        private val player: PlaybackService,
        private val playedItemsRepository: PlayedRepository,
        private val downloadsDao: DownloadsDao,
        private val podcastAPI: PodcastApi,
        private val playbackDispatcher: PlayerController
) : MediaSessionCompat.Callback() {

    /**
     * Any other action string, including null, does nothing, and extras are never read.
     */
    override fun onCustomAction(action: String?, extras: Bundle?) {
        when (action) {
            "action_fast_foward" -> onFastForward()
            "action_rewind" -> onRewind()
            "action_skip" -> onSkipToNext()
        }
    }

    override fun onFastForward() {
        player.seekForward()
    }

    override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
        val event = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        // Only key-down is acted on, so a press that also delivers key-up seeks once, not twice.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            // Next/previous track keys seek within the current episode
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD -> onFastForward()
                KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD -> onRewind()
                else -> return super.onMediaButtonEvent(mediaButtonEvent)
            }
            // Returning true marks the event as consumed, so the default handling never sees these
            // keys.
            return true
        }
        return super.onMediaButtonEvent(mediaButtonEvent)
    }

    override fun onPause() {
        player.pausePlayback()
    }

    override fun onPlay() {
        player.playItem(null)
    }

    /**
     * The prefix of mediaId picks where the track comes from. An id matching no prefix is ignored.
     */
    override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
        when {
            mediaId.startsWith("downloads:") -> {
                // For example, "downloads:abc" looks up the download whose location is "abc".
                val downloadId = mediaId.removePrefix("downloads:")
                downloadsDao.findByLocationSingle(downloadId)
                        .subscribeOn(Schedulers.io())
                        .map { it.toTrack() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ track -> player.playItem(track) }, { })
            }
            mediaId.startsWith("slug:") -> {
                // Format: slug:<podcast slug>:::<episode media>
                val args = mediaId.removePrefix("slug:").split(":::")
                val slug = args[0]
                val mediaUri = args[1]
                // The episode is matched by exact media string, and if no item matches, nothing
                // plays.
                podcastAPI.getPodcast(slug)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ feed ->
                            feed.items.firstOrNull { it.media == mediaUri }
                                    ?.toTrack()
                                    ?.let { player.playItem(it) }
                        }, { })
            }
            mediaId.startsWith("progress:") -> {
                val progressId = mediaId.removePrefix("progress:")
                playedItemsRepository.findPlayedById(progressId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ progress ->
                            player.playItem(progress.toTrack())
                            // The seek comes after playItem so the saved position applies to the
                            // track just started.
                            onSeekTo(progress.currentPosition.toLong())
                        }, { })
            }
        }
    }

    override fun onPlayFromSearch(query: String, bundle: Bundle?) {
        // It takes the first search result, fetches its podcast and plays that feed's first item.
        // An empty result list makes the !! throw, which ends in the empty error handler.
        val podcast = podcastAPI.searchPodcasts(query)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .map { it.results?.firstOrNull() }
                .switchMap { podcastAPI.getPodcast(it!!.slug).toObservable() }
                .map { it.items.firstOrNull() }
                .singleOrError()
                .observeOn(AndroidSchedulers.mainThread())
        podcast.subscribe({ item -> if (item != null) player.playItem(item.toTrack()) }, { })
    }

    override fun onRewind() {
        player.seekBackward()
    }

    override fun onSeekTo(position: Long) {
        player.seekTo(position.toInt())
    }

    override fun onSkipToNext() {
        // The custom "action_skip" action also arrives here.
        playbackDispatcher.playNextItem()
    }

    override fun onStop() {
        player.stopService()
    }
}
