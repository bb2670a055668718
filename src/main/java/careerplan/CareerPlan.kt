package careerplan

/** A career plan: the skills a user works through, in order. */
data class CareerPlan(
    val id: String = "",
    val name: String = "",
    val completed: Boolean = false,
    val skills: List<SkillDetail> = emptyList()
)

/** One skill of a career plan and how far the user got in it (percent). */
data class SkillDetail(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val progress: Int = 0
)

/** A career plan the user finished. */
data class CareerPlanHistoryEntry(
    val planId: String = "",
    val name: String = "",
    val completedDate: Long = 0L
)
