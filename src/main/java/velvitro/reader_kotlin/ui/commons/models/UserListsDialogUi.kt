/*
 * Moves one list row between screens through a hand-written Parcelable. writeToParcel and
 * createFromParcel must keep the same field order: id, name, the checked flag as 1 or 0, then the
 * entry id.
 */
package velvitro.reader_kotlin.ui.commons.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One of the user's lists in the "add to my lists" sheet: checked when the record is in it, with
 * the record's entry id in that list ([recordId], null when it is not in it).
 */
data class UserListsDialogUi(
    val id: Int,
    val name: String,
    val isChecked: Boolean,
    val recordId: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeString(recordId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UserListsDialogUi> {
        override fun createFromParcel(parcel: Parcel) =
            UserListsDialogUi(parcel.readInt(), parcel.readString().orEmpty(), parcel.readInt() == 1, parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<UserListsDialogUi>(size)
    }
}
