/*
 * Carries a catalogue record between screens as a Parcelable. Fields are written to the parcel and
 * read back in the same fixed order.
 */
package velvitro.reader.record.model.dao

import android.os.Parcel
import android.os.Parcelable

/**
 * A catalogue record handed between screens: what the reader, the rating prompt and a download
 * need to know about it. url is the local file of a downloaded record, or its address on the
 * server.
 */
data class Record(
    val id: String,
    val title: String = "",
    val author: String = "",
    val cover: String = "",
    val format: String = "",
    val url: String? = null
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel, or the values land in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(author)
        parcel.writeString(cover)
        parcel.writeString(format)
        parcel.writeString(url)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Record> {
        /**
         * A null string read back becomes "" for the text fields, while url keeps null, so a
         * record without an address survives the round trip.
         */
        override fun createFromParcel(parcel: Parcel) = Record(
            parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
            parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Record>(size)
    }
}
