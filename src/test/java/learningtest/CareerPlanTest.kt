/*
 * Drives the career plan screens over the server's plan data: skill percentages, the completed
 * tab, the skill card and its levels on a tablet, certificate downloads and state kept across
 * recreation. It also checks state rebuilt from a SavedStateHandle, and that returning from a
 * level leaves a single collector of the navigation flow. openPlans and completedTab each wait for
 * a text their screen shows, so later lookups see loaded data. viewModel is read from the current
 * activity on every access, so after recreate it returns the new instance.
 */
package learningtest

import android.content.Intent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import es.velvitro.savia.R
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velvitro.reader_kotlin.ui.careerplan.CareerPlanViewModel

/** The career plans of "reader" on the stand-in server: a plan of five skills and two completed plans. */
@RunWith(RobolectricTestRunner::class)
class CareerPlanTest : LearningTestSupport() {

    private val viewModel get() = controller.get().getViewModel<CareerPlanViewModel>()

    private fun openPlans() {
        signInAs("reader", "books123")
        show(R.id.careerPlanFragment)
        waitFor { find("Cloud storage") != null }
    }

    private fun completedTab() {
        // Page index 1 is the second pager page, the completed plans.
        view<ViewPager2>(R.id.view_pager).currentItem = 1
        waitFor { find("Reading club host") != null }
    }

    @Test
    fun theActivePlanListsItsSkillsAndTheCompletedTabItsCertificates() {
        openPlans()
        assertNotNull(find("Digital skills for work"))
        listOf("Office tools" to "42%", "Online safety" to "0%", "Email" to "100%").forEach { (skill, done) ->
            assertEquals(done, ((find(skill)!!.parent as View).findViewById<android.widget.TextView>(R.id.skill_percentage)).text.toString())
        }
        assertEquals(View.VISIBLE, view<View>(R.id.tab_layout).visibility)
        assertTrue(find("Active") != null && find("Completed") != null)

        completedTab()
        assertNotNull(find("Mar 15, 2024"))
        assertNotNull(find("Library orientation"))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun aSkillOfTheGridOpensItsCardWhoseOpenLevelLeadsToLessonsAndContent() {
        openPlans()
        val grid = view<RecyclerView>(R.id.skills_list)
        // The grid holds two skills a row, so five skills fill 3 rows.
        assertEquals(3, grid.adapter!!.itemCount)

        tap("Office tools")
        waitFor { find("Spreadsheets") != null }
        assertTrue(listOf("Macros", "Practice: a monthly budget", "Office shortcuts", "1 level completed").all { find(it) != null })
        assertNull(find("Basics")) // finished levels are not listed
        view<View>(R.id.close_button).performClick()
        waitFor { true }
        assertNull(find("Spreadsheets"))

        tap("Office tools")
        waitFor { find("Spreadsheets") != null }
        // Tapping a locked level must not navigate, so the destination stays the plan screen.
        tap("Macros") // locked
        assertEquals(R.id.careerPlanFragment, nav.currentDestination!!.id)
        tap("Spreadsheets")
        assertEquals(R.id.careerPlanLessonsFragment, nav.currentDestination!!.id)
        assertEquals("Spreadsheets", host.title)
        tap("Charts step by step")
        assertEquals(R.id.recordFragment, nav.currentDestination!!.id)
        // The content's record id reaches the record screen as the bundle_record_id argument.
        assertEquals("r3010", nav.currentBackStackEntry!!.arguments!!.getString("bundle_record_id"))
    }

    @Test
    fun aCertificateWithAnAddressDownloads() {
        openPlans()
        completedTab()

        // parent.parent climbs from the text to its certificate item, so each button is looked up
        // within one item only.
        val issued = find("Reading club host")!!.parent.parent as View
        val pending = find("Library orientation")!!.parent.parent as View
        // Only a certificate with an address gets the download button; the pending one keeps it
        // GONE.
        assertEquals(View.GONE, pending.findViewById<View>(R.id.download_certificate_button).visibility)
        issued.findViewById<View>(R.id.download_certificate_button).performClick()
        opened().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("${server.url}/opac/certificates/cp0.pdf", it.dataString)
            assertEquals("application/pdf", it.type)
        }
    }

    @Test
    fun theScrollAndTheLastSelectedSkillSurviveRecreation() {
        openPlans()
        tap("Online safety")
        waitFor { find("Level 1 in progress: Passwords") != null }
        // Scrolled to y=120 after a skill was selected, so both the scroll and the selection must
        // come back after recreate.
        view<NestedScrollView>(R.id.scroll).scrollTo(0, 120)
        waitFor { true }

        controller.recreate()
        waitFor { find("Level 1 in progress: Passwords") != null }
        assertEquals(120, view<NestedScrollView>(R.id.scroll).scrollY)
        // Index 1 is the second skill, the one tapped before recreation.
        assertEquals(1, viewModel.careerPlanState.value.selectedSkillIndex)

        // a view model rebuilt from the saved state selects the same skill again
        val state = SavedStateHandle(mapOf("lastSelectedSkill" to "s2"))
        // A new view model is built through Koin with this handle. Once
        // onEnterCurrentCareerPlanScreen loads the plan, it must resolve id s2 to index 1.
        val restored = KoinJavaComponent.getKoin().get<CareerPlanViewModel> { org.koin.core.parameter.parametersOf(state) }
        restored.onEnterCurrentCareerPlanScreen()
        waitFor { restored.careerPlanState.value.selectedSkillIndex == 1 }
        assertEquals(1, restored.careerPlanState.value.selectedSkillIndex)
    }

    @Test
    fun backFromALevelTheNavigationIsCollectedOnce() {
        openPlans()
        nav.navigate(R.id.careerPlanLessonsFragment)
        waitFor { true }
        nav.popBackStack()
        waitFor { find("Cloud storage") != null }
        // Reflection reads the private _navigationState flow. A subscriptionCount of 1 after the
        // pop shows the screen collects it once, not once more for each return.
        val navigation = CareerPlanViewModel::class.java.getDeclaredField("_navigationState").apply { isAccessible = true }.get(viewModel)
        assertEquals(1, (navigation as MutableStateFlow<*>).subscriptionCount.value)
    }
}
