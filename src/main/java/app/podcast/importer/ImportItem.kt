/*
 * Holds one feed entry in the import list, identified by its feed URL, with a mutable subscribe
 * flag defaulting to true.
 */
package app.podcast.importer

import app.files.Identifiable

data class ImportItem(
    val title: String,
    val feedUrl: String,
    val author: String,
    val feedImage: String,
    val slug: String,
    var subscribe: Boolean = true
) : Identifiable {
    override val id: Any get() = feedUrl
}
