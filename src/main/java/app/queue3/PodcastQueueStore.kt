/*
 * Keeps the podcast queue as one JSON file. saveQueue serializes the whole list on the IO
 * dispatcher and overwrites the file, and loadQueue reads it back through the same list adapter
 * from StorageUtils.client. Both catch every Throwable, so callers never see storage or parsing
 * errors, and a failed load looks like an empty queue.
 */
package app.queue3

import app.files.StorageUtils
import com.squareup.moshi.Types
import io.galletix.core_objects.api.PodcastFeedItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer

/**
 * Keeps the queue as JSON in "<storageKey>.json" under StorageUtils.filePath, so each save
 * replaces the whole file.
 */
class PodcastQueueStore {
    private val storageKey = "queue"

    /**
     * The inferred result is Any. It is the storage key after a write, "UNSET" when serialization
     * failed or gave blank text (nothing is written then), and Unit when writing throws.
     */
    suspend fun saveQueue(queue: List<PodcastFeedItem>) = withContext(Dispatchers.IO){
        try {
            try {
                StorageUtils.client.adapter<List<PodcastFeedItem>>(
                    Types.newParameterizedType(
                        List::class.java,
                        PodcastFeedItem::class.java
                    )
                ).toJson(queue)
            } catch (e: Throwable) {
                null
            }.let { queueString ->
                if (queueString.isNullOrBlank() || storageKey.isNullOrBlank()) {
                    "UNSET"
                } else {
                    File(StorageUtils.filePath, "$storageKey.json").writeText(queueString)
                    storageKey
                }
            }
        } catch (e: Throwable) {
            Unit
        }
    }

    suspend fun loadQueue(): List<PodcastFeedItem> {
        return withContext(Dispatchers.IO) {
            try {
                if (storageKey == "UNSET") return@withContext emptyList()
                File(
                    StorageUtils.filePath,
                    "$storageKey.json"
                ).takeIf { it.exists() }
                    ?.let { it ->
                        val buffer = Buffer()
                        // use closes the stream before parsing starts, and the whole file is held
                        // in memory.
                        it.inputStream().use { stream -> buffer.readFrom(stream) }
                        val storageParams = Types.newParameterizedType(
                            List::class.java,
                            PodcastFeedItem::class.java
                        )
                        val adapter =
                            StorageUtils.client.adapter<List<PodcastFeedItem>>(storageParams)
                        // fromJson may return null, for example for a file holding JSON null, and
                        // the elvis below turns that into an empty list, as it does a missing
                        // file.
                        adapter.fromJson(buffer)
                    } ?: emptyList()
            } catch (e: Throwable) {
                emptyList()
            }
        }
    }
}
