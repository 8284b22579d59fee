/*
 * Holds a podcast feed's metadata and items, keyed by feed URL and slug.
 */
package app.model

import io.galletix.core_objects.api.PodcastFeedItem

data class StoredPodcast (val feedUrl: String,
                   val title: String,
                   val description: String?,
                   val author: String,
                   val summary: String?,
                   val items: List<PodcastFeedItem>,
                   val slug: String) {
    /**
     * False when slug is "unknown" or "unprocessed" in any letter case, such as "Unknown";
     * declared in the body, so equals and copy ignore it.
     */
    private val isProcessed: Boolean =
        !(slug.equals("unknown", ignoreCase = true) || slug.equals("unprocessed", ignoreCase = true))
    }
