package careerplan

import java.util.Date
import records.Exercise

/** The career plan a user follows: the skills to work through, in order. */
data class CareerPlan(
    val id: String = "",
    val name: String = "",
    val skills: List<Skill> = emptyList()
)

/**
 * One skill of a plan: how far the user got in it (percent), the level in progress
 * ([levelInfo]) and that level's position among the skill's levels ([selectedLevel]).
 */
data class Skill(
    val id: String = "",
    val name: String = "",
    val percentage: Int = 0,
    val levelInfo: Level = Level(),
    val selectedLevel: Int = 0
)

/** A level of a skill: [completed] of its [total] lessons are done; a locked one can't be opened yet. */
data class Level(
    val id: String = "",
    val name: String = "",
    val completed: Int = 0,
    val total: Int = 0,
    val locked: Boolean = false,
    val lessons: List<Lesson> = emptyList()
)

/** A lesson: a record of the catalogue ([recordId]) in one or more formats. */
data class Lesson(
    val id: String = "",
    val title: String = "",
    val recordId: String = "",
    val formats: List<String> = emptyList()
)

/** A skill's levels and its exercises (records to practise with). */
data class SkillDetail(
    val id: String = "",
    val levels: List<Level> = emptyList(),
    val exercises: List<Exercise> = emptyList()
)

/** The certificate of a completed plan; [url] stays empty until the library issues it. */
data class Certificate(
    val title: String = "",
    val date: Date = Date(0),
    val url: String = ""
)

/** ReaderApi's history of career plans lists the certificates of the completed ones. */
typealias CareerPlanHistoryEntry = Certificate
