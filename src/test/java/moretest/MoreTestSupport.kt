/*
 * Provides the host activity and the helpers shared by the More and account tests: signing in plus
 * storing the client configuration, opening main_nav_graph at a screen inside more_nav_graph, and
 * finding or confirming the dialog on screen. Tests sign in first and then call open, which sets
 * controller, host and nav for the other helpers to use.
 */
package moretest

import android.app.Dialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import app.base.ToolbarFragment
import dialogs.DialogHelper
import es.velvitro.savia.R
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import sessiontest.SessionTestSupport

/** A host like MainActivity for the More tab and the account: a toolbar host with a nav host. */
class HostActivity : AppCompatActivity(), ToolbarFragment.ToolbarHost {
    /**
     * Shows the message through DialogHelper, with the accept string as its button label.
     */
    override fun showAlertDialog(title: String, message: String) {
        DialogHelper.show(this, true, title, message, getString(R.string.REUSABLE_KEY_ACCEPT))
    }

    /**
     * Hiding the progress dialog is passed on as a back press.
     */
    override fun hideProgressDialog() = onBackPressedDispatcher.onBackPressed()
}

/** A signed-in "reader" with the server's configuration, and screens of more_nav_graph to open. */
abstract class MoreTestSupport : SessionTestSupport() {

    lateinit var controller: ActivityController<HostActivity>
    lateinit var host: HostActivity
    lateinit var nav: NavController

    fun signInWithConfiguration(user: String = "reader", password: String = "books123") {
        signIn(user, password)
        // runBlocking waits for the configuration call, so the configuration is stored before any
        // screen opens.
        runBlocking { store.setClientConfiguration(api.getClientConfiguration("app", "en", "1")) }
    }

    /** Opens more_nav_graph at [start] (moreFragment, userAccountFragment...). */
    fun open(start: Int): NavController {
        // The theme is set on the new activity before setup, so its views inflate with that theme.
        controller = Robolectric.buildActivity(HostActivity::class.java).also { it.get().setTheme(R.style.Theme_Savia_NoActionBar) }.setup()
        host = controller.get()
        val navHost = NavHostFragment()
        // commitNow attaches the nav host immediately, so its navController exists on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        nav = navHost.navController
        // Both start destinations are set inside apply, before the graph is assigned, so the first
        // navigation already lands on start within more_nav_graph.
        nav.graph = nav.navInflater.inflate(R.navigation.main_nav_graph).apply {
            setStartDestination(R.id.more_nav_graph)
            (findNode(R.id.more_nav_graph) as NavGraph).setStartDestination(start)
        }
        waitFor { true }
        return nav
    }

    /**
     * Only the latest dialog is looked at, and only while it is showing; otherwise the result is
     * null.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Presses the positive button of either AlertDialog type, and throws when no dialog is
     * showing.
     */
    fun confirm() {
        when (val d = dialog()) {
            is AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            else -> error("no dialog to confirm")
        }
    }

    /**
     * A null active network makes the app see no connection.
     */
    fun goOffline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
}
