/*
 * Parcels a feed record tree by hand: three strings first, then the children as a typed list. The
 * children are read back recursively through CREATOR. The reads in the private constructor must
 * follow exactly the order of the writes in writeToParcel.
 */
package velvitro.reader_kotlin.ui.records.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A record of a news (RSS) feed as shown in the app: its id, title, link, and the records grouped
 * under it, if any.
 */
data class RecordRssUI(
    val recordId: String?,
    val title: String? = null,
    val link: String? = null,
    val children: List<RecordRssUI>? = null,
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CREATOR),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordId)
        parcel.writeString(title)
        parcel.writeString(link)
        // A null list is written so that createTypedArrayList returns null, which keeps null
        // distinct from an empty list.
        parcel.writeTypedList(children)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecordRssUI> {
        override fun createFromParcel(parcel: Parcel): RecordRssUI = RecordRssUI(parcel)
        override fun newArray(size: Int): Array<RecordRssUI?> = arrayOfNulls(size)
    }
}
