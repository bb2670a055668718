/*
 * Lists the More tab's row kinds. of() compares a configuration name with the exact,
 * case-sensitive constant name, so renaming a constant makes of() return null for the old name.
 */
package more

/**
 * The rows of the More tab. The library's configuration names them (menu sections, order and
 * separator) by these names.
 */
enum class MoreOptionType {
    HISTORY, HOLD, CAREER_PLAN, PURCHASE_SUGGESTION, STATISTICS, BOOK_CLUB, INTRODUCTION, ONBOARDING,
    SHARE, NOTIFICATIONS, CHALLENGES, GAMIFICATION, SETTINGS, ACCOUNT, HELP, SUPPORT, INFO, INVITATION,
    EVENTS;

    companion object {
        /** The type named [name]; null for a name this app does not know. */
        fun of(name: String?): MoreOptionType? = entries.firstOrNull { it.name == name }
    }
}
