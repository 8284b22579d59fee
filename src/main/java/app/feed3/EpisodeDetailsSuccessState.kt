/*
 * One episode snapshot: item with fetched description, meta text, playback and download codes,
 * played status, progress, position, queue flag.
 */
package app.feed3

import io.galletix.core_objects.api.PodcastFeedItem

data class EpisodeDetailsSuccessState(
    val podcastFeedItem: PodcastFeedItem,
    val metaText: String,
    val playbackState: Int,
    val downloadState: Int,
    val isPlayed: Boolean,
    val progress: Float,
    val currentPosition: Int,
    val isQueued: Boolean,
) : EpisodeDetailsState()
