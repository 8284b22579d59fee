package feed

import app.model.StoredPodcast

/**
 * The placeholder podcast a failed batch update answers with: no feed and no items.
 */
object ErrorItem {
    fun create() = StoredPodcast(
        feedUrl = "",
        title = "",
        description = null,
        author = "",
        summary = null,
        items = emptyList(),
        slug = "unknown"
    )
}
