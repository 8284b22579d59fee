/*
 * Describes one playable media item and carries it between Android components as a Parcelable.
 * writeToParcel and PlayerItemCreator.createFromParcel must handle the fields in the same order
 * and with the same types, because a Parcel holds no field names. The Identifiable id comes from
 * sourceUrl alone, while equals and hashCode compare every field.
 */
package player

import android.os.Parcel
import android.os.Parcelable
import app.files.Identifiable

class PlayerItem(
        val title: String,
        val author: String,
        val imageUrl: String?,
        val sourceUrl: String,
        val description: String,
        val fileSize: Int,
        val created: Long,
        val duration: Long,
        val parentSlug: String,
        val parentFeed: String,
        val mediaType: String,
        val type: Int = 1
) : Identifiable, Parcelable {
    /**
     * Two items with the same sourceUrl share an id even when other fields differ and equals
     * returns false.
     */
    private val identifier = sourceUrl

    override val id: String
        get() = identifier

    /**
     * True when sourceUrl or author is empty, which holds for the item from empty().
     */
    fun isIncomplete() = sourceUrl.isEmpty() || author.isEmpty()

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerItem) return false

        if (title != other.title) return false
        if (author != other.author) return false
        if (imageUrl != other.imageUrl) return false
        if (sourceUrl != other.sourceUrl) return false
        if (description != other.description) return false
        if (fileSize != other.fileSize) return false
        if (created != other.created) return false
        if (duration != other.duration) return false
        if (parentSlug != other.parentSlug) return false
        if (parentFeed != other.parentFeed) return false
        if (mediaType != other.mediaType) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + sourceUrl.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + parentSlug.hashCode()
        result = 31 * result + parentFeed.hashCode()
        result = 31 * result + mediaType.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerItem(title=$title, author=$author, imageUrl=$imageUrl, sourceUrl=$sourceUrl, description=$description, fileSize=$fileSize, created=$created, duration=$duration, parentSlug=$parentSlug, parentFeed=$parentFeed, mediaType=$mediaType, type=$type)"
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(title)
        out.writeString(author)
        // imageUrl is the only string written that may be null; the reader takes it without a null
        // assertion.
        out.writeString(imageUrl)
        out.writeString(sourceUrl)
        out.writeString(description)
        out.writeInt(fileSize)
        out.writeLong(created)
        out.writeLong(duration)
        out.writeString(parentSlug)
        out.writeString(parentFeed)
        out.writeString(mediaType)
        out.writeInt(type)
    }

    class PlayerItemCreator : Parcelable.Creator<PlayerItem> {
        override fun createFromParcel(parcel: Parcel): PlayerItem {
            // Reads in write order; every string but the third is asserted non-null, so a null in
            // any of those slots throws NullPointerException.
            return PlayerItem(parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readString()!!,
                    parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(i: Int): Array<PlayerItem?> {
            return arrayOfNulls(i)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerItem> = PlayerItemCreator()
        /**
         * type keeps its default of 1, so isVideoItem reports false for this item.
         */
        fun empty() = PlayerItem("", "", "", "", "", 0, 0, 0, "unknown", "", "audio/mpeg")
    }

}
