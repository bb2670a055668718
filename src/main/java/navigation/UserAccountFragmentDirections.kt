/*
 * Builds the account screen's NavDirections through companion factories. Four actions carry
 * nothing; the user-groups action carries an optional UserGroupsUi as a Parcelable.
 */
package navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import es.velvitro.savia.R
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi

/** The account screen's actions in main_nav_graph (more_nav_graph), Safe Args style. */
class UserAccountFragmentDirections private constructor() {

    private data class ActionToUserGroups(val userGroups: UserGroupsUi?) : NavDirections {
        override val actionId: Int = R.id.action_account_to_user_groups

        /**
         * A null userGroups is still put under "userGroups" as a null value, so the destination
         * must treat that argument as nullable.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putParcelable("userGroups", userGroups) }
    }

    companion object {
        fun actionToEditProfile(): NavDirections = ActionOnlyNavDirections(R.id.action_account_to_edit_profile)

        fun actionToVirtualCard(): NavDirections = ActionOnlyNavDirections(R.id.action_account_to_virtual_card)

        fun actionToChangePassword(): NavDirections = ActionOnlyNavDirections(R.id.action_account_to_change_password)

        fun actionToInvitations(): NavDirections = ActionOnlyNavDirections(R.id.action_account_to_invitations)

        /**
         * The null default lets callers open user groups without passing any.
         */
        fun actionToUserGroups(userGroups: UserGroupsUi? = null): NavDirections = ActionToUserGroups(userGroups)
    }
}
