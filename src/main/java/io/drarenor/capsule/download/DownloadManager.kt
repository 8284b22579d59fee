package io.drarenor.capsule.download

import android.content.Context
import app.download.dao.DownloadsDao
import io.galletix.core_objects.api.PodcastFeedItem
import java.io.File
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.model.Download
import app.network.FeedFetchApi
import app.queue.DownloadStatus
import app.queue.DownloadOperation
import app.queue.Downloaded
import app.queue.NotDownloaded
import app.queue.OperationQueue
import app.queue.deleteFile
import app.util.isVideo
import app.util.toDownloadItem

/** Manages episode downloads: queueing them and tracking them in the downloads table. */
class DownloadManager(
  private val context: Context,
  private val downloadQueue: OperationQueue,
  private val downloadsDao: DownloadsDao,
  private val mp3Downloader: FeedFetchApi
) {

  /** Ensure currently scheduled downloads are running in a service. */
  suspend fun ensureServiceRunning() {
    // Resuming first lets restored rows count toward the size check below. Otherwise the service
    // would not start when only stored downloads are pending.
    resumePendingDownloads()
    if (downloadQueue.size() > 0) {
      DownloadService.start(context)
    }
  }

  /** Re-queues stored downloads that aren't already in the download queue. */
  suspend fun resumePendingDownloads() {
    // Rows whose networkLocation is already queued are skipped, so repeated calls never enqueue
    // the same media twice.
    downloadsDao.getFinishedDownloads()
      .filterNot { downloadQueue.containsMedia(it.networkLocation) }
      .forEach {
        // Reuses the stored file path and id, so a resumed operation writes to the same file as
        // the original row.
        val operation = DownloadOperation(mp3Downloader, downloadsDao, it, File(it.fileLocation), it.id, PublishSubject.create())
        downloadQueue.enqueue(operation)
      }
  }

  /** Cancels the queued operation for the url, then deletes its downloaded file. */
  fun removeDownload(sourceUrl: String): Observable<DownloadStatus> {
    // Cancelling first means no running operation writes the file again.
    downloadQueue.cancel(sourceUrl)
    return deleteDownloadedFile(sourceUrl)
  }

  /** Deletes all entries from the download table. */
  fun clearAll() {
    downloadsDao.runTransaction()
  }

  /** Progress of the queue's current operation, if it is downloading the given media. */
  fun findActiveEpisode(media: String) =
    downloadQueue.getCurrent()
      ?.takeIf { it.first.download.networkLocation == media }
      ?.second
      ?.toFlowable(BackpressureStrategy.LATEST)
      ?.observeOn(Schedulers.io())
      ?.subscribeOn(Schedulers.io())

  /** Queues an episode for download, optionally starting the download service. */
  fun enqueueDownload(
    feedItem: PodcastFeedItem,
    scheduleAfterAdding: Boolean = true
  ) {
    val timestamp = System.currentTimeMillis()
    val fileSuffix = when {
      feedItem.isVideo -> ".mp4"
      else -> ".mp3"
    }
    // The millisecond timestamp is both the file name (for example 12345.mp3) and the operation
    // id. Two enqueues in the same millisecond would share both.
    val localMediaCache = File(context.filesDir, "$timestamp$fileSuffix")
    val newDownload = feedItem.toDownloadItem(localMediaCache, timestamp)
    val operation = DownloadOperation(mp3Downloader, downloadsDao, newDownload, localMediaCache, timestamp, PublishSubject.create())
    downloadQueue.enqueue(operation)
    // With false, the episode waits in the queue until something starts the service.
    if (scheduleAfterAdding) {
      DownloadService.start(context)
    }
  }

  /** Gets all downloads in the downloads table, skipping finished ones whose file is missing.
   * @returns stream of all downloads in the table
   */
  fun observeDownloads(): Flowable<List<Download>> {
    return downloadsDao.getAll()
      .map { with(MissingFileFilter) { it.filterMissing() } }
  }

  fun observeQueue() = downloadQueue.advance()

  /** Whether the media is queued, or has a stored download whose file is present. */
  fun isDownloaded(media: String): Boolean {
    return when {
      downloadQueue.containsMedia(media) -> true
      else -> {
        val mediaStream = downloadsDao.findByLocation(media)
        // A row with status 1 counts only if its file still exists. A row with any other status
        // counts even without a file. No row at all gives false.
        mediaStream?.takeIf { it.status == 1 }
          ?.fileLocation
          ?.let { File(it).exists() }
          ?: (mediaStream != null)
      }
    }
  }

  fun getQueueSize(): Int = downloadQueue.size()

  /** Insert a `Download` row into the Download table.
   * @param download A download model to be persisted in local storage
   * @return status derived from the file check after the insertion
   */
  fun insertDownload(download: Download): Observable<DownloadStatus> = Observable.just(download)
    .subscribeOn(Schedulers.io())
    .observeOn(Schedulers.io())
    .map { Observable.just(downloadsDao.insertDownload(download)) }
    .flatMap { deleteFile(File(download.fileLocation)) }
    .map(BooleanToResultMapper::toResult)
    .onErrorReturnItem(NotDownloaded)

  /** Looks up the stored download for a url and deletes its file.
   * @param mediaStream the media network media stream
   * @returns the status mapped from whether the file was deleted
   */
  fun deleteDownloadedFile(mediaStream: String): Observable<DownloadStatus> = Observable.just(mediaStream)
    .subscribeOn(Schedulers.io())
    .observeOn(Schedulers.io())
    .map { downloadsDao.getRequiredByNetworkLocation(mediaStream).blockingGet() }
    .flatMap(DownloadToFileSourceMapper::toFileSource)
    .map(BooleanToStatusMapper::toResult)
    .onErrorReturnItem(NotDownloaded)

  private object DownloadToFileSourceMapper {

    fun toFileSource(download: Download): ObservableSource<Boolean> = deleteFile(
      File(download.fileLocation)
    )
  }

  private object MissingFileFilter {

    fun List<Download>.filterMissing(): List<Download> {
      return filter {
        when {
          // Rows with status 1 whose file is gone are dropped. Rows with any other status are
          // always kept, whether or not a file exists yet.
          it.status == 1 -> it.fileLocation.let(::File).exists()
          else -> true
        }
      }
    }
  }

  private object BooleanToResultMapper {

    fun toResult(deleted: Boolean): DownloadStatus = when {
      deleted -> Downloaded
      else -> NotDownloaded
    }
  }

  private object BooleanToStatusMapper {

    fun toResult(fileExists: Boolean): DownloadStatus = when {
      fileExists -> Downloaded
      else -> NotDownloaded
    }
  }
}
