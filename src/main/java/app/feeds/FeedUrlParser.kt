package app.feeds

import app.podcast.importer.PodcastFeedUrl

/** The address of a file the person picked, as the import screen hands it on. */
object FeedUrlParser {
    fun parse(url: String) = PodcastFeedUrl(url.trim())
}
