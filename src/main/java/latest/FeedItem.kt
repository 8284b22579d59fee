/*
 * Wraps a podcast feed item as a row of the latest list, together with its play, download and
 * queue state. Equality and hashing cover all four values, but the row id comes from the item
 * alone.
 */
package latest

import io.galletix.core_objects.api.PodcastFeedItem

class FeedItem(
    val feedItem: PodcastFeedItem,
    val isPlaying: Boolean,
    val downloaded: Int,
    private val inQueue: Boolean
) : LatestRow() {

    /**
     * Built once from slug, created and title joined with no separator, so the id stays fixed when
     * isPlaying, downloaded or inQueue change.
     */
    private val feedKey = "${feedItem.slug}${feedItem.created}${feedItem.title}"

    override val id: String
        get() = feedKey

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedItem) return false

        if (feedItem != other.feedItem) return false

        if (isPlaying != other.isPlaying) return false
        if (downloaded != other.downloaded) return false
        if (inQueue != other.inQueue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = feedItem.hashCode()
        result = 31 * result + isPlaying.hashCode()
        result = 31 * result + downloaded.hashCode()
        result = 31 * result + inQueue.hashCode()
        return result
    }

    override fun toString(): String {
        return "LatestItem(feedItem=$feedItem, isPlaying=$isPlaying, downloaded=$downloaded, inQueue=$inQueue)"
    }
}
