/*
 * Gives a feed URL string its own type as an inline value class.
 */
package app.podcast.importer

@JvmInline
value class PodcastFeedUrl(
    val url: String
)
