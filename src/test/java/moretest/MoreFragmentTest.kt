/*
 * Opens the More tab through MoreTestSupport after signing in with a configuration, then reads the
 * visible rows of more_view by their titles. The tests check that the rows and counters follow the
 * configuration and the customer type, and that tapping a row either navigates or, when offline,
 * shows a dialog. They also check that returning to More leaves its view model's navigation flow
 * with a single collector.
 */
package moretest

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import es.velvitro.savia.R
import notifications.AppNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest : MoreTestSupport() {

    /**
     * Only visible children count, so rows that the configuration hides drop out of every check.
     */
    private fun rows(): List<View> = host.findViewById<LinearLayout>(R.id.more_view).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.option_title).text.toString()

    /**
     * first throws when no row has the title, which fails the test.
     */
    private fun row(title: String) = rows().first { title(it) == title }

    /**
     * The customer type is written into the server's configuration before sign-in, because
     * signInWithConfiguration fetches and stores that configuration.
     */
    private fun openMore(customerType: String = "LIBRARY") {
        server.data.getAsJsonObject("configuration").addProperty("customerType", customerType)
        signInWithConfiguration()
        open(R.id.moreFragment)
        waitFor { rows().isNotEmpty() }
    }

    @Test
    fun rowsFollowTheConfigurationWithTheirTitlesAndCounters() {
        // Two of the three stored notifications are unread, which the counter later shows as 2.
        val unread = listOf(AppNotification(id = "1"), AppNotification(id = "2"), AppNotification(id = "3", read = true))
        settings.putString("notifications", Gson().toJson(unread))
        openMore()

        // The expected titles in order; Reading clubs is compared as a literal string.
        val shown = listOf(R.string.ACCOUNT_TITLE, R.string.HISTORY_TITLE, R.string.HOLDS, R.string.CONTENT_SUGGESTIONS_TITLE,
            R.string.NOTIFICATION_SECTION_NAME).map { app.getString(it) } + "Reading clubs" + listOf(R.string.CAREER_PLANS_TITLE,
            R.string.STATISTICS, R.string.GAMIFICATION_SECTION_TITLE, R.string.CHALLENGES_SECTION_TITLE, R.string.GUESTS_SECTION_TITLE, R.string.SETTINGS, R.string.HELP, R.string.SUPPORT_SECTION_TITLE, R.string.ABOUT_SECTION_TITLE)
            .map { app.getString(it) }
        // minus removes the first occurrence of the Events title, so the order check holds whether
        // or not that row is shown.
        assertEquals(shown, rows().map(::title) - app.getString(R.string.EVENTS_TITLE))
        val notifications = row(app.getString(R.string.NOTIFICATION_SECTION_NAME))
        assertEquals("2", notifications.findViewById<TextView>(R.id.option_counter).text.toString())
        assertEquals(View.VISIBLE, notifications.findViewById<View>(R.id.option_separator).visibility)
    }

    @Test
    fun aCorporateLibraryNamesItsRowsForLearning() {
        // CORPORATE swaps the history row for the learning passport and learning habit rows.
        openMore("CORPORATE")

        val titles = rows().map(::title)
        assertEquals(true, app.getString(R.string.LEARNING_PASSPORT_TITLE) in titles)
        assertEquals(true, app.getString(R.string.LEARNING_HABIT_TITLE) in titles)
        assertEquals(false, app.getString(R.string.HISTORY_TITLE) in titles)
    }

    @Test
    fun aRowOpensItsScreen() {
        openMore()
        row(app.getString(R.string.GUESTS_SECTION_TITLE)).performClick()
        // Waits until the invitations list has bound a row before reading it.
        waitFor { host.findViewById<View>(R.id.invitation_list)?.let { (it as androidx.recyclerview.widget.RecyclerView).childCount > 0 } == true }

        assertEquals(R.id.invitationsFragment, nav.currentDestination?.id)
        assertEquals("leo@example.org", host.findViewById<TextView>(R.id.invitation_guest).text.toString())
    }

    @Test
    fun theAccountRowOpensTheAccount() {
        openMore()
        row(app.getString(R.string.ACCOUNT_TITLE)).performClick()
        waitFor { nav.currentDestination?.id == R.id.userAccountFragment }

        assertEquals(R.id.userAccountFragment, nav.currentDestination?.id)
    }

    @Test
    fun backOnMoreItListensToItsNavigationOnce() {
        openMore()
        row(app.getString(R.string.HISTORY_TITLE)).performClick()
        waitFor { host.findViewById<View>(R.id.more_view) == null }
        nav.popBackStack()
        waitFor { host.findViewById<View>(R.id.more_view) != null }
        // The nav host is the activity's primary navigation fragment, and the screen on display is
        // the nav host's own primary one.
        val more = host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        // The view model is read through the field Kotlin generates for a by delegate, the
        // property name plus $delegate; after that comes its private _navigationState.
        val model = (more.javaClass.getDeclaredField("moreViewModel\$delegate").apply { isAccessible = true }.get(more) as Lazy<*>).value!!
        val flow = model.javaClass.getDeclaredField("_navigationState").apply { isAccessible = true }.get(model)
        // After leaving and coming back, the flow must have exactly one subscriber, so the
        // returning screen did not add a second one.
        assertEquals(1, (flow as MutableStateFlow<*>).subscriptionCount.value)
    }

    @Test
    fun offlineARowThatNeedsTheServerSaysSo() {
        openMore()
        goOffline()
        // Offline, tapping history must show a dialog and leave navigation on moreFragment.
        row(app.getString(R.string.HISTORY_TITLE)).performClick()
        waitFor { true }

        assertNotNull(dialog())
        assertEquals(R.id.moreFragment, nav.currentDestination?.id)
    }
}
