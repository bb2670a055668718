/*
 * Opens the account screen after sign-in and reads its menu from the adapter of menu_recycler,
 * counting only standard-style items as rows. The tests check which rows the configuration and the
 * user's role allow. They also check that rows open their screens, save profile changes and show a
 * dialog when offline, and that logging out or deleting the account acts only after confirmation
 * and ends on SplashActivity. openAccount also waits for the user-groups request, because its
 * answer can change the menu.
 */
package moretest

import account.MenuItemStyle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.user.views.AccountMenuAdapter

@RunWith(RobolectricTestRunner::class)
class UserAccountTest : MoreTestSupport() {

    /**
     * currentList is the whole list the adapter was last given, including logo-style items and
     * items that are not bound to a view.
     */
    private val items get() = (host.findViewById<RecyclerView>(R.id.menu_recycler).adapter as AccountMenuAdapter).currentList

    /**
     * Logo-style items are left out, so menu() holds only the row titles, in order.
     */
    private fun menu(): List<String> = items.filter { it.style == MenuItemStyle.Standard }.map { app.getString(it.titleRes) }

    private fun tapRow(title: Int) {
        val list = host.findViewById<RecyclerView>(R.id.menu_recycler)
        // indexOfFirst gives -1 when no item has the title, and the !! below then fails the test.
        val position = items.indexOfFirst { it.titleRes == title }
        // Scrolled into view first, since the view holder for an off-screen position is null.
        list.scrollToPosition(position)
        waitFor { true }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor { true }
    }

    private fun openAccount() {
        open(R.id.userAccountFragment)
        waitFor { host.findViewById<RecyclerView>(R.id.menu_recycler)?.adapter != null && requests("getUserGroups").isNotEmpty() }
    }

    @Test
    fun accountShowsTheUserAndTheMenuTheConfigurationAllows() {
        signInWithConfiguration()
        openAccount()

        // The signed-in user's display name from the server.
        assertEquals("Ana Reader", host.findViewById<TextView>(R.id.user_name).text.toString())
        val rows = listOf(R.string.USER_EDIT_DATA, R.string.USER_CHANGE_PASSWORD, R.string.STRING_MESSSAGE_LOG_OUT_CARNET,
            R.string.GUESTS_SECTION_TITLE, R.string.USER_DELETE_ACCOUNT, R.string.LOGOUT_BUTTON)
        assertEquals(rows.map { app.getString(it) }, menu())
    }

    @Test
    fun aBlankDeleteUrlLeavesOutTheDeleteRow() {
        // A blank deleteUrl in the configuration is enough to drop the delete row.
        server.data.getAsJsonObject("configuration").addProperty("deleteUrl", "")
        signInWithConfiguration()
        openAccount()
        assertFalse(app.getString(R.string.USER_DELETE_ACCOUNT) in menu())
    }

    @Test
    fun accountTypeOneAndTheFinderServiceLeaveOnlyTheirRowsBetweenTheLogos() {
        val configuration = server.data.getAsJsonObject("configuration")
        configuration.addProperty("accountType", 1)
        configuration.getAsJsonObject("menu").addProperty("finderServiceAvailable", true)
        signInWithConfiguration()
        openAccount()

        val rows = listOf(R.string.STRING_MESSSAGE_LOG_OUT_CARNET, R.string.USER_DELETE_ACCOUNT, R.string.LOGOUT_BUTTON)
        assertEquals(rows.map { app.getString(it) }, menu())
        // items keeps every item id in order, logos included, while menu() kept only the three
        // standard rows.
        assertEquals(listOf(4, 5, 7, 9, 8), items.map { it.id })
        // Of those ids, 5 and 7 are the logo-style items.
        assertEquals(listOf(5, 7), items.filter { it.style == MenuItemStyle.Logo }.map { it.id })
    }

    @Test
    fun aGroupManagerGetsTheGroupsRowAndItOpensTheGroups() {
        // This user's groups row appears only once the groups have loaded, hence the extra wait.
        signInWithConfiguration("student", "school123")
        openAccount()
        waitFor { app.getString(R.string.GROUPS_SECTION_TITLE) in menu() }

        tapRow(R.string.GROUPS_SECTION_TITLE)
        // Waits for the two groups listed on userGroupsFragment.
        waitFor { host.findViewById<RecyclerView>(R.id.group_list)?.childCount == 2 }
        assertEquals(R.id.userGroupsFragment, nav.currentDestination?.id)
        assertEquals("Year 5 readers", host.findViewById<RecyclerView>(R.id.group_list).getChildAt(0)
            .findViewById<TextView>(R.id.group_name).text.toString())
    }

    @Test
    fun virtualCardShowsTheLibraryCard() {
        signInWithConfiguration()
        openAccount()
        tapRow(R.string.STRING_MESSSAGE_LOG_OUT_CARNET)
        waitFor { host.findViewById<TextView>(R.id.card_number)?.text?.isNotEmpty() == true }

        assertEquals("1001", host.findViewById<TextView>(R.id.card_number).text.toString())
    }

    @Test
    fun editMyDataSendsTheChangedNameAndGoesBack() {
        signInWithConfiguration()
        openAccount()
        tapRow(R.string.USER_EDIT_DATA)
        val name = host.findViewById<EditText>(R.id.display_name_field)
        // Waits for the current name to load before replacing it.
        waitFor { name.text.isNotEmpty() }
        name.setText("Ana R. Reader")
        host.findViewById<View>(R.id.save_profile).performClick()
        waitFor { nav.currentDestination?.id == R.id.userAccountFragment }

        assertEquals("Ana R. Reader", server.user("u1001")!!.get("displayName").asString)
        // The changed name went to the server in a single request.
        assertEquals(1, requests("updateProfileField").size)
    }

    @Test
    fun offlineTheServerRowsSayThereIsNoConnection() {
        signInWithConfiguration()
        openAccount()
        goOffline()
        // Offline, the change-password row shows a dialog and starts no activity.
        tapRow(R.string.USER_CHANGE_PASSWORD)

        assertNotNull(dialog())
        assertNull(shadowOf(host).peekNextStartedActivity())
    }

    @Test
    fun logOutAsksThenClosesTheSessionAndOpensTheSplash() {
        signInWithConfiguration()
        openAccount()
        tapRow(R.string.LOGOUT_BUTTON)
        // Tapping log out only asks; no logout request is sent before confirming.
        assertTrue(requests("logout").isEmpty())
        confirm()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }

        assertEquals(1, requests("logout").size)
        assertFalse(store.isLoggedIn())
        val splash = shadowOf(host).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        // The splash is started with SplashActivity's own intent action.
        assertEquals(SplashActivity.intentAction(), splash.action)
    }

    @Test
    fun deleteAccountAsksThenDeletesItOnTheServerAndSignsOut() {
        signInWithConfiguration()
        openAccount()
        tapRow(R.string.USER_DELETE_ACCOUNT)
        confirm()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }

        // After confirming, the server no longer has the user and the local session is signed out.
        assertNull(server.user("u1001"))
        assertFalse(store.isLoggedIn())
        assertEquals(SplashActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
