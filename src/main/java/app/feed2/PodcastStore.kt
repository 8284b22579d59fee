/*
 * Declares podcast storage whose reads, writes and observation are left to implementers, while the
 * two default methods build on them: saveAll reads everything through loadAll before writing the
 * merged list through replaceAll, and deleteRecord removes the cached JSON file named by the
 * encoded slug before calling deleteBySlug.
 */
package app.feed2

import app.files.StorageUtils
import app.model.StoredPodcast
import java.io.File
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

interface PodcastStore {

    fun getAll(): Single<List<StoredPodcast>>

    fun saveOne(podcast: StoredPodcast)

    // Merges the items of already stored podcasts into the incoming ones, keeping the 20 newest.
    fun saveAll(podcasts: List<StoredPodcast>) {
        val existing = loadAll()

        val merged = podcasts.map { new ->
            val prior = existing.firstOrNull { it.slug == new.slug }
            if (prior == null) return@map new

            // distinct relies on item equality, so an item in both lists is kept once; e.g. 15
            // stored and 10 new items sharing 3 give 22, cut to the 20 with the latest created.
            val mergedItems = (prior.items + new.items)
                .distinct()
                .sortedByDescending { it.created }
                .take(20)

            new.copy(items = mergedItems)
        }

        replaceAll(merged)
    }

    fun replaceAll(podcasts: List<StoredPodcast>)

    fun observeBySlug(podcastSlug: String): Maybe<StoredPodcast>

    fun loadAll(): List<StoredPodcast>

    fun deleteBySlug(podcastSlug: String)

    // Removes the cached feed file before deleting the stored podcast.
    fun deleteRecord(slug: String) {
        val safe = StorageUtils.urlEncode(slug)
        // A null encoded slug skips the file removal, but the stored record is still deleted.
        if (safe != null) {
            File(StorageUtils.filePath, "$safe.json").apply { if (exists()) delete() }
        }
        deleteBySlug(slug)
    }

    fun observeAll(): Flowable<List<StoredPodcast>>
}
