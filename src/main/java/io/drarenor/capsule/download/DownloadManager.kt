package io.drarenor.capsule.download

import android.content.Context
import app.download.dao.DownloadsDao
import io.galletix.core_objects.api.PodcastFeedItem
import java.io.File
import k9.b_2
import l8.d_2
import l8.k_2
import l8.n_2
import app.model.Download
import app.network.FeedFetchApi
import app.queue.DownloadStatus
import queue.Downloaded
import queue.MediaOperation
import queue.NotDownloaded
import app.queue.OperationQueue
import queue.deleteFile
import util.isVideo
import util.toDownloadItem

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
    downloadsDao.getAllDownloads()
      .filterNot { downloadQueue.containsMedia(it.networkLocation) }
      .forEach {
        // Reuses the stored file path and id, so a resumed operation writes to the same file as
        // the original row.
        val operation = MediaOperation(mp3Downloader, downloadsDao, it, File(it.fileLocation), it.id, b_2.X())
        downloadQueue.enqueue(operation)
      }
  }

  /** Cancels the queued operation for the url, then looks up its download status. */
  fun resolveStream(sourceUrl: String): k_2<DownloadStatus> {
    // Cancelling first means the status comes from the stored row, not from a running operation.
    downloadQueue.cancel(sourceUrl)
    return loadDownloadByUrl(sourceUrl)
  }

  /** Deletes all entries from the download table. */
  fun clearAll() {
    downloadsDao.clearAll()
  }

  /** Progress of the queue's current operation, if it is downloading the given media. */
  fun findActiveEpisode(media: String) =
    downloadQueue.current()
      ?.takeIf { it.operation.media.networkLocation == media }
      ?.completed
      ?.T(l8.a_2.LATEST)
      ?.P(j9.a_2.c())
      ?.k0(j9.a_2.c())

  /** Queues an episode for download, optionally starting the download service. */
  fun enqueueDownload(
    feedItem: PodcastFeedItem,
    scheduleAfterAdding: Boolean = true
  ) {
    val timestamp = System.currentTimeMillis()
    val fileSuffix = when {
      feedItem.isVideo() -> ".mp4"
      else -> ".mp3"
    }
    // The millisecond timestamp is both the file name (for example 12345.mp3) and the operation
    // id. Two enqueues in the same millisecond would share both.
    val localMediaCache = File(context.filesDir, "$timestamp$fileSuffix")
    val newDownload = feedItem.toDownloadItem(localMediaCache, timestamp)
    val operation = MediaOperation(mp3Downloader, downloadsDao, newDownload, localMediaCache, timestamp, b_2.X())
    downloadQueue.enqueue(operation)
    // With false, the episode waits in the queue until something starts the service.
    if (scheduleAfterAdding) {
      DownloadService.start(context)
    }
  }

  /** Gets all downloads in the downloads table, skipping finished ones whose file is missing.
   * @returns stream of all downloads in the table
   */
  fun observeDownloads(): d_2<List<Download>> {
    return downloadsDao.getAll()
      .M { with(MissingFileFilter) { it.filterMissing() } }
  }

  fun observeQueue() = downloadQueue.advance()

  /** Whether the media is queued, or has a stored download whose file is present. */
  fun isDownloaded(media: String): Boolean {
    return when {
      downloadQueue.containsMedia(media) -> true
      else -> {
        val mediaStream = downloadsDao.findByUrl(media)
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
  fun insertDownload(download: Download): k_2<DownloadStatus> = k_2.x(download)
    .P(j9.a_2.c())
    .z(j9.a_2.c())
    .y { k_2.x(downloadsDao.insert(download)) }
    .h { deleteFile(File(download.fileLocation)) }
    .y(BooleanToResultMapper::toResult)
    .D(NotDownloaded)

  /** Queries the downloads table for a url and determines the status.
   * @param mediaStream the media network media stream
   * @returns observable of queried downloads
   */
  fun loadDownloadByUrl(mediaStream: String): k_2<DownloadStatus> = k_2.x(mediaStream)
    .P(j9.a_2.c())
    .z(j9.a_2.c())
    .y { downloadsDao.findDownloadByUrl(mediaStream) }
    .h(DownloadToFileSourceMapper::toFileSource)
    .y(BooleanToStatusMapper::toResult)
    .D(NotDownloaded)

  private object DownloadToFileSourceMapper {

    fun toFileSource(download: Download): n_2<Boolean> = deleteFile(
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
