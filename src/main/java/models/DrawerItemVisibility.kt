package models

/**
 * Which of the side menu's optional items the library's configuration shows. Items not listed here
 * are always shown.
 */
data class DrawerItemVisibility(
    val isCareerPlanVisible: Boolean,
    val isSettingsVisible: Boolean,
    val isHelpVisible: Boolean,
    val isRankingsVisible: Boolean,
    val isChallengesVisible: Boolean,
    val isHistoryVisible: Boolean,
    val isSupportVisible: Boolean,
    val isBookClubVisible: Boolean,
    val isSuggestionsVisible: Boolean,
    val isStatisticsVisible: Boolean
)
