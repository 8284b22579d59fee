/*
 * Holds the in-app announcements and gives them to the latest feed, either all at once or matched
 * to a formatted creation date.
 */
package app.feed4

import latest.WhatsNewPromotion
import studio.goodegg.capsule.R
import app.util.formatDate
import java.util.concurrent.TimeUnit

object WhatsNew {

    private val announcements = listOf(
        WhatsNewPromotion(
            created = 1599984000000L,
            "Radio preview now available for backers. Please enable and email your feedback. After enabling, radio stations will show in search results and can be added to your home screen. This feature will eventually be free to all. \uD83D\uDE01",
            image = R.drawable.radio_whats_new
        )
    ).filter {
        // The filter runs once, when the object is first accessed. It keeps announcements created
        // no later than now and less than seven days ago, and the list then stays fixed for the
        // process.
        System.currentTimeMillis() >= it.created
                && System.currentTimeMillis() - it.created < TimeUnit.DAYS.toMillis(7)
    }

    fun getAnnouncements() = announcements

    fun getAnnouncementsCreatedOn(created: String): List<WhatsNewPromotion> {
        return announcements.filter { it.created.formatDate() == created }
    }

}
