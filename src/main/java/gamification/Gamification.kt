/*
 * Data of the reading games: badges, challenges with progress towards a goal, the ranking, reading
 * goals and the help texts. Every class except GamificationInfo has defaults, so missing server
 * fields read as empty or zero.
 */
package gamification

data class Badge(
    val id: String = "",
    val name: String = "",
    val iconUrl: String? = null,
    val earned: Boolean = false
)

data class Challenge(
    val id: Int = 0,
    val name: String = "",
    val status: String = "",
    val progress: Int = 0,
    val goal: Int = 0
)

data class Ranking(
    val position: Int = 0,
    val points: Int = 0,
    val userName: String = ""
)

/** The user's reading goal for a period (e.g. books a month). */
data class Goal(
    val target: Int = 0,
    val current: Int = 0,
    val period: String = ""
)

/** The texts of the gamification help screen, in the order they are shown. */
data class GamificationInfo(
    val title: String,
    val subtitle: String,
    val toBorrow: String,
    val toComment: String,
    val toConsume: String,
    val toValue: String
)
