package app.queue3

import app.util.toPodcastFeedItem
import app.util.toTrack
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import player.PlayerItem

/**
 * The play queue: items waiting to be played after the current one, in order. Every change is
 * published on the queue stream and saved through the store; the saved queue is loaded once at
 * construction.
 */
class PlayerQueue(private val store: PodcastQueueStore) {

    // One at a time, so saves land in the order the changes were made.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    private val items = mutableListOf<PlayerItem>()
    private val subject = BehaviorSubject.createDefault<List<PlayerItem>>(emptyList())

    init {
        scope.launch {
            val stored = store.loadQueue().map { it.toTrack() }
            update { addAll(0, stored.filter { item -> item !in this }) }
        }
    }

    fun observeQueue(): Flowable<List<PlayerItem>> = subject.toFlowable(BackpressureStrategy.LATEST)

    fun addLast(item: PlayerItem) = update {
        remove(item)
        add(item)
    }

    fun addNext(item: PlayerItem) = update {
        remove(item)
        add(0, item)
    }

    fun remove(item: PlayerItem) = update { remove(item) }

    fun reorder(newOrder: List<PlayerItem>) = update {
        clear()
        addAll(newOrder)
    }

    fun clear() = update { clear() }

    /**
     * Takes the first item off the queue, or null when it is empty.
     */
    fun next(): PlayerItem? {
        var first: PlayerItem? = null
        update { first = removeFirstOrNull() }
        return first
    }

    fun current(): PlayerItem? = synchronized(items) { items.firstOrNull() }

    private fun update(change: MutableList<PlayerItem>.() -> Unit) {
        synchronized(items) {
            items.change()
            val snapshot = items.toList()
            subject.onNext(snapshot)
            scope.launch { store.saveQueue(snapshot.map { it.toPodcastFeedItem() }) }
        }
    }
}
