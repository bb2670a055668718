/*
 * Builds the NavDirections the career plan screens navigate with. Each call pairs a destination id
 * with a Bundle of its arguments, stored under the key constants that CareerPlanLessonsFragment
 * reads back.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import es.velvitro.savia.R

/** Where the career plans lead, as Safe Args would generate it: a record, a level's lessons, exercises. */
object CareerPlanDirections {

    /**
     * Carries a destination id and its argument bundle in the shape NavDirections asks for.
     */
    private data class To(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /**
     * Shared argument keys. A receiver that reads with a different key gets the Bundle default, 0
     * or null.
     */
    const val SKILL_INDEX = "skillIndex"
    const val LEVEL_INDEX = "levelIndex"
    const val TITLE = "title"
    const val RECORD_IDS = "recordIds"

    /** The record screen of [recordId]. */
    fun toContent(recordId: String): NavDirections = To(R.id.record_nav_graph, bundleOf("bundle_record_id" to recordId))

    /** The lessons of a level of the selected skill (its index among the unfinished levels). */
    fun toLevel(skillIndex: Int, levelIndex: Int): NavDirections =
        To(R.id.careerPlanLessonsFragment, bundleOf(SKILL_INDEX to skillIndex, LEVEL_INDEX to levelIndex))

    /** The selected skill's exercises of [recordIds] (comma separated), under [title] if given. */
    fun toRecords(title: String?, origin: String?, listId: String?, recordIds: String): NavDirections =
        To(R.id.careerPlanLessonsFragment, bundleOf(TITLE to title, "origin" to origin, "listId" to listId, RECORD_IDS to recordIds))
}
