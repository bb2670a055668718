/*
 * Robolectric screen tests of the bookshelf, the holds and the issue report, built on
 * BookshelfTestSupport's helpers: signIn, waitFor, onNetwork and requests, plus its api, server
 * and app. Each fragment is shown in a fresh activity, and private state such as the lazy view
 * model or a listener field is read by reflection. The renewal test swaps in a ReaderApi proxy
 * through Koin to force a failure that carries no server message.
 */
package bookshelftest

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.reader.store.ReaderApi
import es.velvitro.savia.R
import hold.HoldStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import network.ConnectivityMonitor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import readers.WebReaderActivity
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.ui.bookshelf.views.BookshelfFragment
import velvitro.reader_kotlin.ui.holds.views.HoldsFragment
import velvitro.reader_kotlin.ui.recordcard.view.ReportIssueActivity
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BookshelfScreensTest : BookshelfTestSupport() {

    /**
     * Each call builds a new activity, and commitNow makes the fragment's view exist on return.
     */
    private fun <T : Fragment> show(fragment: T): T = fragment.also {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Kotlin keeps a lazy delegate in a field named after the property plus "$delegate"; reading
     * value creates the view model if needed.
     */
    private fun BookshelfFragment.shelf() =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as BookshelfViewModel

    /**
     * Searches depth-first and returns the first TextView whose text matches exactly, or null.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Reads the latest dialog's message text; a dialog with no message view reads as "null".
     */
    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun aTappedRowOpensItsLoanItsMenuReportsAnIssueAndRenewalErrorsShowTheirMessage() {
        signIn()
        val screen = show(BookshelfFragment())
        val shelf = screen.shelf()
        // Waits on the model first, then on the adapter, since the list fills only after the data
        // arrives.
        waitFor { shelf.items.size == 9 }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitFor { list.adapter?.itemCount == 9 }
        // Measured and laid out by hand so all nine rows exist as children before row searches
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 9000)
        // Searches only the rows that are laid out.
        fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text == title }
        onNetwork(ConnectivityManager.TYPE_WIFI)
        row("Interactive Atlas").performClick()
        waitFor { shadowOf(screen.requireActivity()).peekNextStartedActivity() != null }
        assertEquals(WebReaderActivity::class.java.name, shadowOf(screen.requireActivity()).nextStartedActivity.component?.className)
        // The row's menu button opens a dialog whose "Report an issue" entry starts
        // ReportIssueActivity.
        row("Don Quixote").findViewById<View>(R.id.menu_button).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        withText(ShadowDialog.getLatestDialog().window!!.decorView, "Report an issue")!!.performClick()
        assertEquals(ReportIssueActivity::class.java.name, shadowOf(screen.requireActivity()).nextStartedActivity.component?.className)

        // The server refuses this renewal, so its own message is shown.
        shelf.renewLoan(shelf.item("r2002"))
        waitFor { shelf.showErrorRenewLoan.value != null }
        assertEquals("This loan cannot be renewed any more.", dialogMessage())

        val real = api
        // Java passes null args for methods without parameters, hence orEmpty. Every method except
        // renewLoan reaches the real api.
        val failing = Proxy.newProxyInstance(ReaderApi::class.java.classLoader, arrayOf(ReaderApi::class.java)) { _, method, args ->
            if (method.name == "renewLoan") throw IllegalStateException("no answer") else method.invoke(real, *args.orEmpty())
        } as ReaderApi
        // A view model over it; the session module's ReaderApi single is left as it is.
        loadKoinModules(module { viewModel { BookshelfViewModel(Dispatchers.Main, failing, get(), get(), get(), get(), get()) } })
        // A fragment created now is expected to get the failing view model, so its renewal throws
        // with no server text.
        val other = show(BookshelfFragment()).shelf()
        waitFor { other.items.size == 9 }
        other.renewLoan(other.item("r2001"))
        waitFor { other.showErrorRenewLoan.value != null }
        // With no server message, the generic renewal text shows.
        assertEquals(app.getString(R.string.RENEWAL_GENERIC_ERROR), dialogMessage())
    }

    @Test
    fun aRecreatedViewStillPassesNetworkChangesOn() {
        signIn()
        val screen = show(BookshelfFragment())
        // Detaching and then attaching destroys and recreates the fragment's view.
        screen.parentFragmentManager.beginTransaction().detach(screen).commitNow()
        screen.parentFragmentManager.beginTransaction().attach(screen).commitNow()
        // The field is static, hence get(null).
        val listeners = ConnectivityMonitor::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as List<*>
        // The fragment's callback must still be registered after its view came back.
        assertTrue(screen.javaClass.getDeclaredField("networkCallback").apply { isAccessible = true }.get(screen) in listeners)
    }

    @Test
    fun holdsShowTheirStatesLabelAndIconAndAnUnknownStateReadsAsWaiting() {
        signIn()
        val list = show(HoldsFragment()).requireView().findViewById<RecyclerView>(R.id.holds_list)
        // The fake server is expected to return four holds.
        waitFor { list.adapter?.itemCount == 4 }
        // Each position is bound into a fresh holder directly, so no layout is needed. Each pair
        // is the label and whether a start icon is set.
        val labels = (0 until 4).map { position ->
            val holder = list.adapter!!.createViewHolder(list, 0).also { list.adapter!!.bindViewHolder(it, position) }
            holder.itemView.findViewById<TextView>(R.id.hold_status).let { it.text.toString() to (it.compoundDrawablesRelative[0] != null) }
        }
        // The fourth hold's unknown state reads as Waiting, icon included.
        assertEquals(listOf("Available" to true, "Waiting" to true, "Expired" to true, "Waiting" to true), labels)
        // Downloaded and cancelled holds have no icon, marked -1.
        assertEquals(listOf(-1, -1), listOf(HoldStatus.DOWNLOADED.iconResource, HoldStatus.CANCELED.iconResource))
    }

    @Test
    fun anIssueReportNeedsSubjectAndMessageAndReachesTheServer() {
        signIn()
        val screen = Robolectric.buildActivity(ReportIssueActivity::class.java,
            Intent(app, ReportIssueActivity::class.java).putExtra("KEY_RECORDID", "r2001")).setup().get()
        val send = screen.findViewById<TextView>(R.id.send_button)
        // With the subject and message empty, sending reaches no server.
        send.performClick()
        assertEquals(0, requests("reportProblem").size)
        screen.findViewById<TextView>(R.id.subject).text = "Missing pages"
        screen.findViewById<TextView>(R.id.message).text = "Chapter 3 is empty."
        send.performClick()
        // Finishing is the sign that the report was sent.
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The fake server's first stored report must carry the record id from the intent, the
        // typed subject and a non-empty user id.
        val report = server.data.getAsJsonArray("reports")[0].asJsonObject
        assertEquals("r2001", report.get("recordId").asString)
        assertEquals("Missing pages", report.get("subject").asString)
        assertFalse(report.get("userId").asString.isEmpty())
    }
}
