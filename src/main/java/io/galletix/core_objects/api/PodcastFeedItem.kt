/*
 * Describes one podcast episode that Moshi reads from JSON and that Android passes between
 * components as a Parcelable. The JSON key "description" fills summary. The description property
 * is @Transient, so JSON leaves it at its default; only the constructor or a parcel sets it.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. slug is
 * recomputed on every construction and is never written to a parcel.
 */
package io.galletix.core_objects.api

import android.os.Parcel
import android.os.Parcelable
import app.prefs2.SlugUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastFeedItem(
    @Json(name = "title") val title: String,
    @Json(name = "author") val author: String,
    @Transient val description: String = "",
    @Json(name = "created") val created: Long,
    @Json(name = "image") val image: String?,
    @Json(name = "media") val media: String,
    @Json(name = "fileSize") val fileSize: Int,
    @Json(name = "duration") val duration: Long,
    @Json(name = "mediaType") val mediaType: String = "audio/mpeg",
    @Json(name = "parentFeed") val parentFeed: String,
    @Json(name = "description") val summary: PodcastSummary?,
    @Json(name = "parentSlug") val parentSlug: String="unknown",
    @Json(name = "episodeSlug") val episodeSlug: String? = null,
) : Parcelable {
    /**
     * Uses episodeSlug when present; otherwise slugifies the title and appends created. With
     * created 42, the result is the title's slug followed by "-42".
     */
    val slug: String = episodeSlug ?: (SlugUtils.slugify(title) + "-" + created)

    fun hasKnownParentSlug(): Boolean {
        // True only when parentSlug is non-empty and equals neither "unknown" nor "unprocessed",
        // ignoring case. An empty string makes takeIf yield null, and null == false is false.
        return parentSlug.takeIf { it.isNotEmpty() }
            ?.equals("unknown", ignoreCase = true) == false
            && !parentSlug.equals("unprocessed", ignoreCase = true)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(author)
        out.writeString(description)
        out.writeLong(created)
        out.writeString(image)
        out.writeString(media)
        out.writeInt(fileSize)
        out.writeLong(duration)
        out.writeString(mediaType)
        out.writeString(parentFeed)
        // A 0 or 1 marker written before the summary lets createFromParcel tell a null summary
        // from a present one.
        if (summary == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            summary.writeToParcel(out, flags)
        }
        out.writeString(parentSlug)
        out.writeString(episodeSlug)
    }

    companion object CREATOR : Parcelable.Creator<PodcastFeedItem> {
        override fun createFromParcel(parcel: Parcel): PodcastFeedItem {
            // Reads values in exactly the order writeToParcel writes them, so any change on one
            // side must be mirrored on the other. Only image and episodeSlug may come back null.
            return PodcastFeedItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else PodcastSummary.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString()!!,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PodcastFeedItem?> {
            return arrayOfNulls(size)
        }
    }
}
