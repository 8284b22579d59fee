/*
 * Describes a station that can be decoded from JSON, passed through a Parcel and identified by its
 * guid through Identifiable; title and guid are required and the other fields are nullable.
 */
package io.galletix.core_objects.api

import android.os.Parcel
import android.os.Parcelable
import app.files.Identifiable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Station(
  val title: String,
  val guid: String,
  val image: String?,
  val subtext: String?,
  @Json(name="current_track")
  val currentTrack: String?
) : Parcelable, Identifiable {

  /**
   * Identity comes from guid alone, so two stations with equal guid share an id whatever their
   * other fields hold.
   */
  override val id: Any
    get() = guid

  override fun describeContents(): Int = 0

  /**
   * The write order here must match the read order in createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(guid)
    parcel.writeString(image)
    parcel.writeString(subtext)
    parcel.writeString(currentTrack)
  }

  companion object CREATOR : Parcelable.Creator<Station> {
    override fun createFromParcel(parcel: Parcel): Station {
      return Station(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString(),
          parcel.readString()
          )
    }

    override fun newArray(size: Int): Array<Station?> = arrayOfNulls(size)
  }
}
