/*
 * One feed row: a podcast item with its playback, download, queue and resume state, keyed by its
 * media value.
 */
package app.feed3

import io.galletix.core_objects.api.PodcastFeedItem

data class FeedItem(
    val item: PodcastFeedItem,
    val playerState: Int,
    val downloadState: Int,
    val inProgressText: String?,
    val type: String,
    val inQueue: Boolean,
    val resumePosition: Int?,
) : FeedRowBase() {
    override val id = item.media
}
