package feed

import android.os.Parcel
import android.os.Parcelable

/**
 * A podcast to open: what a feed screen needs to load it, by slug when it has one, else by its feed
 * URL. Passed between screens in intents.
 */
data class Feed(
    val title: String,
    val slug: String,
    val artist: String,
    val feedUrl: String,
    val imageUrl: String,
) : Parcelable {

    /** False for the placeholder slugs given to a feed known only by its URL. */
    val hasSlug: Boolean
        get() = slug.isNotBlank() && slug != "unknown" && slug != "unprocessed"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(slug)
        dest.writeString(artist)
        dest.writeString(feedUrl)
        dest.writeString(imageUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Feed> {
            override fun createFromParcel(source: Parcel) = Feed(
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
            )

            override fun newArray(size: Int) = arrayOfNulls<Feed>(size)
        }
    }
}
