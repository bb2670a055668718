/*
 * Builds the NavDirections the More tab hands to a NavController. The private constructor leaves
 * only the companion's factories. Actions without arguments come back as ActionOnlyNavDirections;
 * only the account action carries data, as two strings in a Bundle. Each factory is tied to
 * exactly one action id, so that action must exist in the graph the controller uses.
 */
package more

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import es.velvitro.savia.R

/** The More tab's actions in main_nav_graph (more_nav_graph), Safe Args style. */
class MoreDirections private constructor() {

    /**
     * As a data class, directions with equal ids compare equal. arguments builds a new Bundle on
     * every read, so editing one returned Bundle changes nothing here.
     */
    private data class ActionToUserAccount(val userId: String, val libraryId: String) : NavDirections {
        override val actionId: Int = R.id.action_more_to_user_account

        override val arguments: Bundle
            get() = Bundle().apply {
                // These keys must match the argument names declared for the destination, or the
                // destination will not find the values.
                putString("userId", userId)
                putString("libraryId", libraryId)
            }
    }

    companion object {
        fun actionToHolds(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_holds)

        fun actionToPurchaseSuggestion(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_purchase_suggestion)

        fun actionToCareerPlans(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_career_plans)

        fun actionToHistory(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_history)

        fun actionToStatistics(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_statistics)

        /**
         * Phone and tablet statistics use separate actions; the caller picks one, and nothing here
         * checks the device.
         */
        fun actionToStatisticsTablet(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_statistics_tablet)

        fun actionToBookClub(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_book_club)

        fun actionToIntroduction(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_introduction)

        fun actionToOnboarding(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_onboarding)

        fun actionToNotifications(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_notifications)

        fun actionToChallenges(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_challenges)

        fun actionToChallengesTablet(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_challenges_tablet)

        fun actionToGamification(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_gamification)

        fun actionToSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_settings)

        fun actionToHelp(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_help)

        fun actionToInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_info)

        fun actionToInvitations(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_invitations)

        fun actionToEvents(): NavDirections = ActionOnlyNavDirections(R.id.action_more_to_events)

        fun actionToUserAccount(userId: String, libraryId: String): NavDirections = ActionToUserAccount(userId, libraryId)
    }
}
