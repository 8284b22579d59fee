package playlist

import io.reactivex.Flowable

/**
 * What the queue screen's view model asks of the queue; app.playlist.PlaylistQueueInteractor does the work.
 */
interface PlaylistUseCase {
    fun observeQueueState(): Flowable<PlaylistState>
    fun reorderQueue(items: List<QueueItem>)
    fun playFromQueue(item: QueueItem)
    fun clearQueue()
}
