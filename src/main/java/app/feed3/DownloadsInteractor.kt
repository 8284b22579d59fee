/*
 * Turns the download list, playback state and player queue into a date-grouped list for display,
 * and passes user actions on to the player controller and download manager. Data flows through
 * observeSortedDownloads: the three streams are combined on the io scheduler, each combination
 * goes through sortDownloads, and an empty result becomes EmptyHolder. The suspend methods switch
 * to Dispatchers.IO before they call the controller, the played repository or the manager.
 */
package app.feed3

import app.model.Download
import app.queue.DownloadInProgress
import app.player.control.PlayerController
import app.pelletor.PlayedRepository
import app.util.formatDate
import app.util.toTrack
import io.drarenor.capsule.download.DownloadManager
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import player.PausedState
import player.PlaybackState
import player.PlayerItem
import player.IdleState as StoppedState

class DownloadsInteractor(
    private val playback: PlayerController,
    private val playedDao: PlayedRepository,
    private val capsuleDownloadManager: DownloadManager
) {

    /**
     * Groups downloads by their formatted creation date, and groupBy keeps the groups in order of
     * first appearance. Each group is a DownloadHeading followed by its DownloadItems. Because
     * visible is a linked set, insertion order is kept and an entry equal to one already added is
     * not added twice.
     */
    private fun sortDownloads(
        pack: Triple<List<Download>, PlaybackState, List<PlayerItem>>
    ): List<DownloadRowBase> {
        val visible = linkedSetOf<DownloadRowBase>()
        pack.first.groupBy {
            val date = it.created.formatDate()
            date
        }.forEach {
            visible += DownloadHeading(it.key)
            it.value.forEach { download ->
                // Sort key: 0 for the paused download, 4 for the stopped one, 5 otherwise
                val order = when {
                    // Both checks match on title alone, so two downloads with the same title as
                    // the paused item would both get key 0.
                    pack.second is PausedState &&
                            (pack.second as PausedState).item.title == download.title -> 0
                    pack.second is StoppedState &&
                            (pack.second as StoppedState).item.title == download.title -> 4
                    else -> 5
                }
                // The last argument is true when any queued player item has a sourceUrl equal to
                // the download's network location or its file location.
                visible += DownloadItem(
                    download,
                    order,
                    download.status,
                    pack.third.any {
                        it.sourceUrl == download.networkLocation ||
                                it.sourceUrl == download.fileLocation
                    }
                )
            }
        }
        return visible.toList()
    }

    suspend fun queueDownloads(selectedDownloads: List<DownloadItem>) =
        withContext(Dispatchers.IO) {
            // Tracks go to queueNext one at a time, in the order they were selected.
            selectedDownloads.forEach { download ->
                playback.queueNext(download.download.toTrack())
            }
        }

    fun observeProgress(
        download: Download
    ): Observable<*> {
        return capsuleDownloadManager.removeDownload(download.networkLocation)
    }

    fun observeState(
        download: Download
    ): Observable<*> = capsuleDownloadManager.insertDownload(download)

    fun observeSortedDownloads():
            Flowable<NoInstanceHolder> {
        val downloads = capsuleDownloadManager.observeDownloads()
            .observeOn(Schedulers.io())

        val playbackState = playback
            .playbackStateFlowable
            .observeOn(Schedulers.io())
        val playerQueue = playback
            .observeQueue()
            .observeOn(Schedulers.io())
        // combineLatest emits only after all three sources have emitted once, and after that it
        // rebuilds the whole list whenever any of them changes.
        return Flowables.combineLatest(
            downloads,
            playbackState,
            playerQueue
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(this::sortDownloads)
            .map {
                // An empty list gives the EmptyHolder object, and any other list is wrapped as
                // ListHolder.
                if (it.isEmpty()) EmptyHolder
                else ListHolder(it)
            }
    }

    fun observeCompletion(
        download: Download
    ): Flowable<DownloadInProgress>? =
        capsuleDownloadManager
            .findActiveEpisode(
                media = download.networkLocation
            )

    /**
     * Resumes a download from the position stored in the first played record whose media equals
     * the download's file location. With no record the position is 0, so playItemAt(0, track)
     * starts from the beginning.
     */
    suspend fun syncDownload(
        download: Download
    ) = withContext(Dispatchers.IO) {
        val episode = playedDao.getPlayedByMedia(
            media = download.fileLocation
        ).firstOrNull()
        val startPoint = episode?.currentPosition ?: 0
        val track = download.toTrack()
        playback.playItemAt(startPoint, track)
    }

    fun stopPlayback() {
        playback.pause()
    }

    suspend fun clearDownloads() = withContext(Dispatchers.IO) {
        capsuleDownloadManager.ensureServiceRunning()
    }

    fun resetPlayback() {
        playback.resume()
    }

}
