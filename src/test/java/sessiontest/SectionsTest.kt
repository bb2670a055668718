/*
 * Tests the More tab's sections against the local server. open() switches to the tab, taps a row
 * found by its exact text, waits for section_list to fill, and returns the texts of the rows laid
 * out on screen. What the server received is checked through requests(). The last test drives
 * SectionViewModel directly, without any screen.
 */
package sessiontest

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.savia.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.sections.Section
import velvitro.reader_kotlin.ui.sections.SectionViewModel

/** The More tab's list sections open with the library's data; settings change on the server. */
@RunWith(RobolectricTestRunner::class)
class SectionsTest : SessionTestSupport() {

    /** The clickable view that shows [text] exactly. */
    private fun viewWith(root: View, text: String): View? = ArrayList<View>()
        .also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .firstOrNull { (it as TextView).text.toString() == text }
        ?.let { generateSequence(it) { v -> v.parent as? View }.first(View::isClickable) }

    /** Taps the More tab's [row] and answers the texts of the section it opens. */
    private fun open(main: MainActivity, row: String): List<String> {
        // Tapping the more_nav_graph item switches the bottom bar to the More tab.
        main.findViewById<View>(R.id.more_nav_graph).performClick()
        waitFor { viewWith(main.window.decorView, row) != null }
        // viewWith climbs from the matching text view to its first clickable ancestor, because
        // that ancestor takes the tap. Its first() throws if there is none.
        viewWith(main.window.decorView, row)!!.performClick()
        waitFor { (main.findViewById<RecyclerView>(R.id.section_list)?.adapter?.itemCount ?: 0) > 0 }
        val list = main.findViewById<RecyclerView>(R.id.section_list)
        // Reads only the children that are laid out, not the adapter's full count. The flatMap
        // over one-item lists works the same as a map.
        return (0 until list.childCount).flatMap { listOf(list.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString()) }
    }

    @Test
    fun historyRowOpensTheUsersHistory() {
        val rows = open(signInAndOpenMain(), "History")
        // containsAll ignores order and any other entries.
        assertTrue(rows.containsAll(listOf("Don Quixote", "Poems of the Sea")))
    }

    @Test
    fun openingTheNotificationsMarksTheUnreadOnesRead() {
        val rows = open(signInAndOpenMain(), "Notification")
        assertTrue(rows.contains("Your hold is ready"))
        // Marking as read is a separate request that comes after the list shows. single() fails if
        // it was sent more than once.
        waitFor { requests("markNotificationsRead").isNotEmpty() }
        assertTrue(requests("markNotificationsRead").single().body.contains("n1"))
    }

    @Test
    fun settingsTurnTheNotificationsOffHereAndOnTheServer() {
        val main = signInAndOpenMain()
        // Notifications are enabled first, so the toggle reads "On" and one tap turns them off.
        store.setNotificationsEnabled(true)
        open(main, "Settings")
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        assertEquals(R.id.settingsFragment, host.navController.currentDestination?.id)
        viewWith(main.window.decorView, "On")!!.performClick()
        waitFor { !store.isNotificationsEnabled() }

        assertFalse(store.isNotificationsEnabled())
        // The one request sent to the server must carry false.
        assertTrue(requests("setNotificationsEnabled").single().body.contains("false"))
    }

    @Test
    fun aUserListShowsItsRecordsTitlesAndAuthors() {
        signIn()
        // Adds r2003 to list 1 through the api before the model loads, so the list has a second
        // record.
        runBlocking { api.addRecordToList(store.userId, 1, "r2003") }
        // The model gets the same Koin-provided api and store that the app uses.
        val model = SectionViewModel(app, api, store).apply { load(Section.USER_LIST, 1) }
        waitFor { model.viewState.value is SectionViewModel.ViewState.Loaded }
        val rows = (model.viewState.value as SectionViewModel.ViewState.Loaded).rows
        // Each Row pairs a record's title with its author.
        assertTrue(rows.containsAll(listOf(SectionViewModel.Row("Don Quixote", "Miguel de Cervantes"),
            SectionViewModel.Row("Interactive Atlas", "Savia Editions"))))
    }
}
