/*
 * Keeps download operations in FIFO order, each paired with a new PublishSubject, and tracks which
 * one is current. Enqueue adds at the tail; advance moves the head into current, or sets current
 * to null once the queue is empty.
 */
package app.queue

import io.reactivex.subjects.PublishSubject
import java.util.concurrent.LinkedBlockingDeque

class OperationQueue {
    private var current: QueuedDownload? = null
    private val operations = LinkedBlockingDeque<QueuedDownload>()


    fun enqueue(operation: DownloadOperation) {
        operations.addLast(QueuedDownload(operation, PublishSubject.create()))
    }

    fun containsMedia(media: String): Boolean {
        return operations.any { it.first.download.networkLocation == media }
    }

    fun getCurrent() = current

    fun advance(): QueuedDownload? {
        val next = operations.pollFirst()
        if (null == next) {
            current = null
        }
        if (null != next) {
            current = next
        }
        return next
    }

    fun size() = operations.size

    /**
     * The current item is cancelled but stays current; among pending items, only the first one
     * whose network location matches is cancelled and removed.
     */
    fun cancel(sourceUrl: String) {
        current?.takeIf { it.first.download.networkLocation == sourceUrl }?.let {
            it.first.cancelDownload()
        }
        operations.firstOrNull { it.first.download.networkLocation == sourceUrl }?.let {
            it.first.cancelDownload()
            operations.remove(it)
        }
    }

}
