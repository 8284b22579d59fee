/*
 * Records a played item with its playback position and duration and its parent feed, plus a
 * derived identifier and total.
 */
package app.model

/**
 * Unless passed, playedItemID is parentFeedUrl followed directly by title, so feed "f/" with title
 * "Ep1" gives "f/Ep1".
 */
data class Played (val title: String,
                   val currentPosition: Int,
                   val playbackDuration: Int,
                   val imageUrl: String?,
                   val sourceUrl: String,
                   val  status: Int,
                   val played: Long,
                   val author: String,
                   val description: String,
                   val published: Long,
                   val duration: Long,
                   val fileSize: Int,
                   val parentFeedUrl: String,
                   val parentSlug: String,
                   val mediaType: String,
                   val playedItemID: String = parentFeedUrl + title )
{
    // Combines the publish time with the title and source lengths
    val total : Long
        get() {
            // For published 1000, title "Ep" and sourceUrl "a.mp3", this returns 1000 + 2 + 5 =
            // 1007.
            return published + title.length + sourceUrl.length
        }
}
