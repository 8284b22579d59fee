package app.feed2

import app.files.StorageUtils
import io.galletix.core_objects.api.PodcastFeedItem
import java.io.File
import com.squareup.moshi.Types
import okio.Buffer

object PodcastFeedCache {

    // Writes the items as JSON under the encoded podcast slug of the first item and returns that key, or "UNSET".
    @JvmStatic
    fun cacheFeedItems(items: List<PodcastFeedItem>): String = runCatching {
        // The key is the first item's podcast slug. An empty list or a blank encoded slug
        // returns "UNSET" without writing a file.
        val slug = StorageUtils.urlEncode(items.firstOrNull()?.parentSlug)

        val json = runCatching {
            val type = Types.newParameterizedType(List::class.java, PodcastFeedItem::class.java)
            StorageUtils.client.adapter<List<PodcastFeedItem>>(type).toJson(items)
        }.getOrNull()

        if (json.isNullOrBlank() || slug.isNullOrBlank()) return@runCatching "UNSET"

        // A later write with the same slug overwrites the earlier file.
        File(StorageUtils.filePath, "$slug.json").writeText(json)
        slug
    }.getOrElse { "UNSET" }

    @JvmStatic
    fun loadFeedItems(value: String): List<PodcastFeedItem> = runCatching {
        // "UNSET" maps back to an empty list, as do a missing file and any failure.
        if (value == "UNSET") return@runCatching emptyList<PodcastFeedItem>()

        val file = File(StorageUtils.filePath, "$value.json")
        if (!file.exists()) return@runCatching emptyList<PodcastFeedItem>()

        val buffer = Buffer().apply {
            file.inputStream().use { readFrom(it) }
        }

        val type = Types.newParameterizedType(List::class.java, PodcastFeedItem::class.java)
        StorageUtils.client.adapter<List<PodcastFeedItem>>(type).fromJson(buffer) ?: emptyList()
    }.getOrElse { emptyList<PodcastFeedItem>() }
}
