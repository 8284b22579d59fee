/*
 * Wraps one podcast result with its subscribed flag; the feed URL is the id.
 */
package app.feed3

import app.files.Identifiable
import io.galletix.core_objects.api.PodcastSearchResult

data class SearchResultData(
    val data: PodcastSearchResult,
    val isSubscribed: Boolean = false,
) : Identifiable {

    override val id: String = data.feedUrl
}
