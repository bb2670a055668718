/*
 * Turns the library's UserGroups into a parcelable list of id, name and member count. It is
 * written as the count followed by each group's three fields, and read back in that same order.
 */
package velvitro.reader_kotlin.ui.usergroups.models

import android.os.Parcel
import android.os.Parcelable
import groups.UserGroups

/**
 * The groups the user manages, as the account screen hands them to the groups screen (an
 * argument, so it is Parcelable).
 */
class UserGroupsUi(val groups: List<UserGroupUi>) : Parcelable {

    data class UserGroupUi(val id: String, val name: String, val members: Int)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many groups to read.
        dest.writeInt(groups.size)
        groups.forEach { group ->
            dest.writeString(group.id)
            dest.writeString(group.name)
            dest.writeInt(group.members)
        }
    }

    companion object {
        fun from(userGroups: UserGroups) =
            UserGroupsUi(userGroups.groups.map { UserGroupUi(it.id, it.name, it.members) })

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserGroupsUi> {
            override fun createFromParcel(source: Parcel) = UserGroupsUi(
                List(source.readInt()) { UserGroupUi(source.readString().orEmpty(), source.readString().orEmpty(), source.readInt()) }
            )

            override fun newArray(size: Int) = arrayOfNulls<UserGroupsUi>(size)
        }
    }
}
