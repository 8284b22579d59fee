package app.imports

/** A picked file's content URI. */
data class ImportUri(val uri: String)

/** Reads the feed URLs out of a subscription list (OPML). */
interface PodcastImporter {
    fun importFrom(importUri: ImportUri): Iterable<String>
}
