/*
 * Deletes the downloaded file of each non-blank played entry, blocking until each deletion emits,
 * then clears the download manager and reports success. The injected fields are filled at the
 * start of doWork, so they cannot be read before that call.
 */
package io.drarenor.capsule.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.drarenor.capsule.download.DownloadManager
import app.pelletor.PlayedRepository
import app.util.toApp
import javax.inject.Inject

class DownloadPurgeWorker(context: Context, workerParameters: WorkerParameters) :
	Worker(context, workerParameters) {

	@Inject
	lateinit var downloadManager: DownloadManager

	@Inject
	lateinit var playedItemsRepository: PlayedRepository

	override fun doWork(): Result {
		val ctx = applicationContext
		// Injection must run first because the lateinit fields below throw if they are read while
		// still unset.
		ctx.toApp().appComponent.injectDownloadPurgeWorker(this)
		playedItemsRepository.getNonBlankEntries()
			.map { playedItems ->
				playedItems.map {
					when (downloadManager.isDownloaded(it.sourceUrl)) {
						// blockingFirst waits for the deletion's first emission, so the files are
						// removed one at a time on this worker thread.
						true -> downloadManager.deleteDownloadedFile(it.sourceUrl).blockingFirst()
						false -> {
						}
					}
				}
			}
			.blockingGet()

		// This runs only after the blocking chain above has finished every deletion.
		downloadManager.clearAll()
		return Result.success()
	}
}
