/*
 * Wraps a single summary string that can be decoded from JSON and passed through an Android
 * Parcel.
 */
package io.galletix.core_objects.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastSummary(
  val summary: String
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(summary)
  }

  companion object CREATOR : Parcelable.Creator<PodcastSummary> {
    override fun createFromParcel(parcel: Parcel): PodcastSummary {
      // The non-null assertion relies on writeToParcel having written the non-null summary; a
      // parcel laid out differently throws here.
      return PodcastSummary(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<PodcastSummary?> {
      return arrayOfNulls(size)
    }
  }
}
