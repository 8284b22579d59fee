package app.exports

import app.podcast.importer.ImportItem

/** Writes subscriptions to a subscription list (OPML) and returns where it went. */
interface PodcastExporter {
    fun export(items: List<ImportItem>): String
}
