/*
 * Checks SkillGridAdapter directly, without a RecyclerView. Rows are created and bound by hand
 * into a themed FrameLayout, and an observer records which rows a selection change notifies. The
 * row count is the skill count halved and rounded up.
 */
package learningtest

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SkillGridAdapter
import careerplan.Skill
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SkillGridAdapter's rows: two skills a row, the last one half full for an odd count. */
@RunWith(RobolectricTestRunner::class)
class SkillGridAdapterTest {

    /**
     * Themed so that the row layout's theme attributes resolve.
     */
    private val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Savia))
    private fun skills(count: Int) = (1..count).map { Skill(id = "s$it", name = "Skill $it") }

    private fun row(adapter: SkillGridAdapter, position: Int) =
        adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.binding

    @Test
    fun skillsFillTwoARowAndAnOddCountLeavesTheLastRightHalfEmpty() {
        val adapter = SkillGridAdapter()
        adapter.setSkills(skills(4))
        // 4 skills give 2 rows; later 5 give 3, the third holding only s5.
        assertEquals(2, adapter.itemCount)
        row(adapter, 1).let {
            assertEquals("s3", it.skill!!.id)
            assertEquals("s4", it.secondSkill!!.id)
            assertEquals(View.VISIBLE, it.rightSkillFrame.visibility)
        }

        adapter.setSkills(skills(5))
        assertEquals(3, adapter.itemCount)
        row(adapter, 2).let {
            assertEquals("s5", it.skill!!.id)
            assertNull(it.secondSkill)
            assertEquals(View.INVISIBLE, it.rightSkillFrame.visibility)
        }
    }

    @Test
    fun aNewSelectionRefreshesItsRowAndTheRowOfThePreviousOne() {
        val adapter = SkillGridAdapter()
        adapter.setSkills(skills(6))
        val refreshed = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Both overloads record the start position, because a change notified with a payload
            // arrives through the second one.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { refreshed += positionStart }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { refreshed += positionStart }
        })
        // The first selection is made and its notifications dropped, so only the change away from
        // it is checked.
        adapter.setSelection(null, 1)
        refreshed.clear()
        adapter.setSelection(null, 2) // skill 2 is in row 1, skill 1 was in row 0
        // The new row is notified before the previous one.
        assertEquals(listOf(1, 0), refreshed)
        refreshed.clear()
        adapter.setSelection(null, 3) // same row
        assertEquals(listOf(1), refreshed)
        // Selection 3 is the second slot of row 1, so that row shows its second indicator.
        assertEquals(View.VISIBLE, row(adapter, 1).indicator2.visibility)
    }
}
