/*
 * Holds one downloaded media item: its local file, network source, parent feed, timing, size and
 * status.
 */
package app.model

/**
 * As a data class, equality, hashCode and copy cover all sixteen properties.
 */
data class Download(
    val fileLocation: String,
    val created: Long,
    val id: Long,
    val description: String,
    val published: Long,
    val duration: Long,
    val fileSize: Int,
    val title: String,
    val collection: String,
    val artist: String,
    val networkLocation: String,
    val imageUrl: String,
    val status: Int,
    val parentFeed: String,
    val parentSlug: String,
    val mediaType: String
    )
