package app.ui

import app.model.Download
import app.model.Played
import app.util.toTrack
import io.galletix.core_objects.api.PodcastFeedItem
import player.PlayerItem

/**
 * Turns a list row's item (an episode, a played entry, a download or a player item) into the
 * PlayerItem the queue and the player take; null for anything else.
 */
object PlayerItemFactory {
    fun create(item: Any): PlayerItem? = when (item) {
        is PlayerItem -> item
        is PodcastFeedItem -> item.toTrack()
        is Played -> item.toTrack()
        is Download -> item.toTrack()
        else -> null
    }
}
