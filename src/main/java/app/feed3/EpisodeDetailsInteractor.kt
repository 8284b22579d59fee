/*
 * Feeds an episode details screen and forwards its actions to the player, download manager,
 * navigator and played-items repository. observeDetailsState merges live playback, downloads,
 * queue, played records and a one-off description fetch, and buildSuccessState reduces each
 * snapshot to an EpisodeDetailsSuccessState with integer codes. savePlayedItem alone suspends,
 * moving its repository write onto the IO dispatcher.
 */
package app.feed3

import android.util.Log
import app.model.Download
import app.model.Played
import app.navigation2.Navigator
import app.navigation2.DownloadAction as OpenEpisodeAction
import app.network.PodcastApi
import app.pelletor.PlayedRepository
import app.player.control.PlayerController
import app.util.formatDuration
import app.util.formatDate
import app.util.progressOf
import app.util.toDownloadProgress
import app.util.toTrack
import io.galletix.core_objects.api.PodcastFeedItem
import io.galletix.core_objects.api.PodcastFeedItemDescription
import io.drarenor.capsule.download.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Flowable
import player.IdleState
import player.PausedState
import player.PlaybackState
import player.PlayerItem
import player.PlayingState
import podcast.cacheKey

class EpisodeDetailsInteractor(
    private val playedItemsRepository: PlayedRepository,
    private val playback: PlayerController,
    private val capsuleDownloadManager: DownloadManager,
    private val navigator: Navigator,
    private val podcastAPI: PodcastApi,
) {

    fun queueNext(podcastFeedItem: PodcastFeedItem) {
        playback.queueNext(podcastFeedItem.toTrack())
    }

    fun queueLast(podcastFeedItem: PodcastFeedItem) {
        playback.queueLast(podcastFeedItem.toTrack())
    }

    fun removeDownload(podcastFeedItem: PodcastFeedItem) =
        capsuleDownloadManager.removeDownload(podcastFeedItem.media)

    /**
     * Starting a download goes through the navigator as an action rather than calling the download
     * manager directly.
     */
    fun download(podcastFeedItem: PodcastFeedItem) =
        navigator.handleAction(OpenEpisodeAction(podcastFeedItem))

    fun observeDownloadProgress(podcastFeedItem: PodcastFeedItem) =
        capsuleDownloadManager.findActiveEpisode(podcastFeedItem.media)

    /**
     * combineLatest emits nothing until all five sources have emitted once, then rebuilds the
     * whole state on every emission; any error is logged and replaced by one
     * EpisodeDetailsFallback, which ends the stream.
     */
    fun observeDetailsState(podcastFeedItem: PodcastFeedItem): Flowable<EpisodeDetailsState> =
        Flowable.combineLatest(
            playback.playbackStateFlowable,
            capsuleDownloadManager.observeDownloads(),
            playback.observeQueue(),
            playedItemsRepository.observePlayedBySource(podcastFeedItem.media),
            podcastFeedItem.let {
                // Fetches by episode slug only when the parent slug is known and the episode slug
                // is set; every other item is fetched by its cache key.
                if (it.hasKnownParentSlug() && it.episodeSlug != null) {
                    podcastAPI.getEpisode(podcastFeedItem.episodeSlug!!)
                } else {
                    podcastAPI.getFeedEpisode(podcastFeedItem.cacheKey())
                }
            }.toFlowable(),
        ) { state, downloads, queue, played, description ->
            buildSuccessState(podcastFeedItem, state, downloads, queue, played, description)
        }.map { it as EpisodeDetailsState }
            .onErrorReturn {
                Log.e("EpisodeDetailsInteractor", null, it)
                EpisodeDetailsFallback
            }

    suspend fun savePlayedItem(podcastFeedItem: PodcastFeedItem) {
        withContext(Dispatchers.IO) {
            playedItemsRepository.savePlayedEntry(
                podcastFeedItem.toDownloadProgress()
            )
        }
    }

    fun clearQueue() {
        playback.resume()
    }

    fun moveQueueItem(
        index: Int,
        podcastFeedItem: PodcastFeedItem,
    ) {
        playback.playItemAt(index, podcastFeedItem.toTrack())
    }

    fun removeFromQueue(podcastFeedItem: PodcastFeedItem) {
        playback.removeItem(podcastFeedItem.toTrack())
    }

    fun resetPlayback() {
        playback.pause()
    }

    private fun buildSuccessState(
        podcastFeedItem: PodcastFeedItem,
        playbackState: PlaybackState,
        downloads: List<Download>,
        queue: List<PlayerItem>,
        played: List<Played>,
        description: PodcastFeedItemDescription,
    ): EpisodeDetailsState {
        // A download counts as this episode when its network or local file location equals the
        // media URL; the first such entry wins.
        val download = downloads.find {
            it.networkLocation == podcastFeedItem.media || it.fileLocation == podcastFeedItem.media
        }
        val isQueued = queue.any {
            it.sourceUrl == podcastFeedItem.media
        }
        // Any one of three keys is enough (source URL, title or publish date), and the first
        // matching record in list order is used.
        val playedItem = played.find {
            it.sourceUrl == podcastFeedItem.media
                || it.title == podcastFeedItem.title
                || it.published == podcastFeedItem.created
        }
        val isPlayed = playedItem != null && playedItem.status == 1
        val progress = playedItem.progressOf()
        // Played episodes and episodes with no record start at 0; e.g. status 1 with position 1200
        // gives 0, status 0 with 1200 gives 1200.
        val position = if (isPlayed) 0 else playedItem?.currentPosition ?: 0
        // Meta text joins the formatted date, formatted duration and raw file size, e.g. size 45
        // ends in (45MB); download state is 0 when nothing matched.
        return EpisodeDetailsSuccessState(
            podcastFeedItem.copy(
                description = description.description
            ),
            "${podcastFeedItem.created.formatDate()} - ${podcastFeedItem.duration.formatDuration()} - (${podcastFeedItem.fileSize}MB)",
            playbackState.resolvePlaybackState(podcastFeedItem),
            download?.status ?: 0,
            isPlayed,
            progress,
            position,
            isQueued
        )
    }

    /**
     * Codes compare titles only: paused 0, playing 1, idle 4, and 5 for any other state or another
     * episode's title.
     */
    private fun PlaybackState.resolvePlaybackState(podcastFeedItem: PodcastFeedItem) = when {
        this is PausedState && item.title == podcastFeedItem.title -> 0
        this is PlayingState && item.title == podcastFeedItem.title -> 1
        this is IdleState && item.title == podcastFeedItem.title -> 4
        else -> 5
    }

}
