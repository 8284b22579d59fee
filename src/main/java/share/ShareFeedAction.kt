/*
 * Builds a plain-text ACTION_SEND intent that links to a feed and passes it to the navigator as a
 * Share destination.
 */
package share

import android.content.Intent
import android.net.Uri
import app.navigation2.Navigator
import app.navigation2.Share
import feed.Feed

class ShareFeedAction(
    private val navigator: Navigator
) {

    /**
     * Share a feed to other applications.
     */
    fun shareFeed(feed: Feed) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            // A feed with a slug gets a podcast/ path; any other feed passes its URL-encoded
            // feedUrl as the url query parameter.
            val link = if (feed.hasSlug) {
                "podcast/${feed.slug}"
            } else {
                "feed?url=${Uri.encode(feed.feedUrl)}"
            }
            putExtra(
                Intent.EXTRA_TEXT,
                "Check out ${feed.title} on Capsule" +
                    ": https://podcasts.example/$link"
            )
            type = "text/plain"
        }
        val shareTitle = "Check out ${feed.title} on Capsule"
        // The navigation runs only once subscribe() is called.
        navigator.navigate(
            Share(sendIntent, shareTitle)
        ).subscribe()
    }

}
