/*
 * Answers, for each optional More row, whether its type is in the configured set. Every method is
 * a plain membership test, so an empty set hides all these rows.
 */
package more

/**
 * Which optional rows of the More tab the library's configuration shows: those in [visible].
 * Rows with no check here are always shown.
 */
class MoreOptionVisibility(private val visible: Set<MoreOptionType>) {

    fun bookclub() = MoreOptionType.BOOK_CLUB in visible

    fun statistics() = MoreOptionType.STATISTICS in visible

    fun help() = MoreOptionType.HELP in visible

    fun settings() = MoreOptionType.SETTINGS in visible

    /**
     * suggestion tests PURCHASE_SUGGESTION; method names need not match the constants, so go by
     * the type each method tests.
     */
    fun suggestion() = MoreOptionType.PURCHASE_SUGGESTION in visible

    fun introduction() = MoreOptionType.INTRODUCTION in visible

    fun holds() = MoreOptionType.HOLD in visible

    fun onboarding() = MoreOptionType.ONBOARDING in visible

    fun challenges() = MoreOptionType.CHALLENGES in visible

    fun careerPlan() = MoreOptionType.CAREER_PLAN in visible

    fun invitations() = MoreOptionType.INVITATION in visible

    fun gamification() = MoreOptionType.GAMIFICATION in visible

    fun support() = MoreOptionType.SUPPORT in visible
}
