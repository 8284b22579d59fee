/*
 * Pairs a DownloadOperation with a subject carrying DownloadInProgress values.
 */
package app.queue

import io.reactivex.subjects.PublishSubject

data class QueuedDownload(val first: DownloadOperation, val second: PublishSubject<DownloadInProgress>)
