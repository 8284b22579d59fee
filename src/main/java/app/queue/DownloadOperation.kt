/*
 * Downloads one file and records its status through downloadsDao. The constructor starts saving
 * the record on an IO coroutine. start() waits for that save, fetches the URL, and streams the
 * response body to the file in 4096-byte chunks inside a Flowable. Each DownloaderUpdate passes
 * through doOnNext, which stores only the final states, and is then forwarded to the shared
 * progressEmitter. cancelDownload() sets the cancelled flag, which start() checks once and the
 * copy loop checks after every chunk; a stopped loop reports Idle instead of Completed.
 */
package app.queue

import android.util.Log
import app.download.dao.DownloadsDao
import app.model.Download
import app.network.FeedFetchApi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import io.reactivex.subjects.PublishSubject
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody

class DownloadOperation(
  private val mp3Downloader: FeedFetchApi,
  private val downloadsDao: DownloadsDao,
  val download: Download,
  private val file: File,
  private val contentLength: Long,
  private val progressEmitter: PublishSubject<DownloaderUpdate>
){

  /**
   * Null until start() subscribes, so cancel() and cancelDownload() do nothing to the stream
   * before then.
   */
  private var subscription: Disposable? = null
  /**
   * Set only by cancelDownload(). Once it is true, start() returns at once and a running copy loop
   * stops after its current chunk.
   */
  private var cancelled: Boolean = false

  /**
   * Observers get the same subject that start() forwards into, so they see every update plus the
   * single completion.
   */
  val progressState: Observable<DownloaderUpdate>
    get() = progressEmitter

  // Runs on a background dispatcher, so it can finish after the constructor returns; start()
  // waits for it before writing the in-progress status.
  private val initialInsert = GlobalScope.launch(Dispatchers.IO) { downloadsDao.insertDownload(download) }

  private fun doOnNext(update: DownloaderUpdate) {
    // Only the final states write to the database; Idle and Failed also delete the file, Completed keeps it.
    when (update) {
      Idle -> downloadsDao.insertDownload(download)
      Completed -> { downloadsDao.insertDownload(download.copy(status = 1)); return }
      Failed -> downloadsDao.insertDownload(download.copy(status = 3))
      else -> {
        return
      }
    }
    file.delete()
  }

  /**
   * LATEST keeps only the newest update when downstream is slow, so some Progress values can be
   * dropped. The final state still arrives because it is emitted last.
   */
  private fun createDownloadFlow(file: File, body: ResponseBody) = Flowable.create<DownloaderUpdate>({ emitter ->
    downloadToFile(body, file, this, emitter)
  }, BackpressureStrategy.LATEST)

  private fun downloadToFile(body: ResponseBody, file: File, downloadOperation: DownloadOperation, emitter: FlowableEmitter<DownloaderUpdate>) {
    val fileReader = ByteArray(4096)
    // OkHttp gives -1 when the length is unknown; the fileSize > 0 check then suppresses every
    // Progress update.
    val fileSize = body.contentLength()
    var fileSizeDownloaded: Long = 0
    var outputStream: FileOutputStream? = null
    try {
      val inputStream = body.byteStream()
      outputStream = FileOutputStream(file)
      var read = inputStream.read(fileReader)
      while (read >= 0 && !downloadOperation.cancelled) {
        outputStream.write(fileReader, 0, read)
        fileSizeDownloaded += read.toLong()
        read = inputStream.read(fileReader)
        if (fileSize > 0) {
          // The multiplication happens in Long before the division. For example, 8192 of 10000
          // bytes gives 819200 / 10000 = 81.
          val progress = (100 * fileSizeDownloaded / fileSize).toInt()
          emitter.onNext(Progress(progress))
        }
      }
      outputStream.close()
      inputStream.close()
      body.close()
      // A cancelled loop still closes the streams; doOnNext then stores the original record for
      // Idle and deletes the partial file.
      val finalState = if (downloadOperation.cancelled) Idle else Completed
      emitter.onNext(finalState)
      emitter.onComplete()
      Log.d("DownloadOperation", "Complete with: $finalState")
    } catch (e: IOException) {
      Log.e("DownloadOperation", "DownloadError", e)
      emitter.onNext(Failed)
      emitter.onComplete()
    } finally {
      outputStream?.close()
      body.close()
    }
  }

  fun start() {
    if (cancelled) return
    runBlocking { initialInsert.join() }

    // onErrorReturnItem turns any fetch or stream error into Failed and completes the stream. Only
    // an exception thrown inside doOnNext reaches progressEmitter.onError. Completing the subject
    // ends it for every observer.
    subscription = mp3Downloader.fetchFromUrl(download.networkLocation)
      .switchMap { createDownloadFlow(file, it) }
      .doOnSubscribe { downloadsDao.insertDownload(download.copy(status = 2)) }
      .onErrorReturnItem(Failed)
      .doOnNext { doOnNext(it) }
      .subscribe({ progressEmitter.onNext(it) }, { progressEmitter.onError(it) }, { progressEmitter.onComplete() })
  }

  /**
   * Only disposes the stream; cancelled stays false and the stored record and file are left as
   * last written.
   */
  fun cancel() = subscription?.run {
    dispose()
  }

  fun cancelDownload() {
    cancelled = true
    // A running stream is disposed first; the record and file are cleaned up either way.
    subscription?.dispose()
    cleanupDownload()
  }

  /**
   * Runs asynchronously on IO, saving the download exactly as it was passed to the constructor.
   */
  private fun cleanupDownload() = GlobalScope.launch(Dispatchers.IO) {
    downloadsDao.insertDownload(download)
    file.delete()
  }
}
