/*
 * Shared steps for the record and reader tests, built on SessionTestSupport's sign-in, server and
 * api. The first openRecord of a test binds services, signs in and builds MainActivity. Later
 * calls only navigate its NavHostFragment to another record. openReader starts ReaderActivity from
 * a plain launcher activity through ReaderIntent. The remaining helpers read view text, visibility
 * and the user's loans from the server's JSON.
 */
package recordtest

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonObject
import es.velvitro.savia.AppDriver
import es.velvitro.savia.R
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sessiontest.SessionTestSupport
import velvitro.reader.reader.base.view.ReaderActivity
import velvitro.reader.reader.base.view.intent.ReaderIntent
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.main.MainActivity

/** The record screen inside the signed-in main screen, and the reader opened as ReaderIntent opens it. */
abstract class RecordTestSupport : SessionTestSupport() {

    /**
     * Set by the first openRecord; openReader checks it so it does not sign in a second time.
     */
    lateinit var main: MainActivity

    /**
     * Looked up on every access, so it always reflects the activity's current fragment manager.
     */
    val host: NavHostFragment get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment

    /** Signs in, opens the main screen and the record [id] as the home banners do. */
    fun openRecord(id: String): MainActivity {
        // Services, sign-in and the activity are set up once; later calls only navigate.
        if (!this::main.isInitialized) {
            AppDriver.bindServices()
            signIn()
            main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }
        // The record id travels under bundle_record_id, the key awaitRecord checks first.
        host.navController.navigate(R.id.record_nav_graph, bundleOf("bundle_record_id" to id))
        awaitRecord(id)
        return main
    }

    /** Waits for the record screen of [id] (opened by a banner, a link or the bookshelf's info) to show it. */
    fun awaitRecord(id: String) = waitFor {
        // Matches the nav host's top fragment by its id argument under either key, so a screen
        // still showing a previous record does not end the wait.
        val record = host.childFragmentManager.primaryNavigationFragment
            ?.takeIf { (it.arguments?.getString("bundle_record_id") ?: it.arguments?.getString("recordId")) == id }
        // Either visible content or a visible message ends the wait, so a loaded record and a
        // failed one both return.
        record?.view?.let { it.findViewById<View>(R.id.record_content).isShown || it.findViewById<View>(R.id.record_message).isShown } == true
    }

    fun recordFragmentView(): View? = host.childFragmentManager.primaryNavigationFragment?.view

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun shown(activity: Activity, id: Int): Boolean = activity.findViewById<View>(id).isShown

    /** The user's loans on the server, by record id. */
    fun loans(user: String = "u1001"): Map<String, JsonObject> =
        server.data.getAsJsonObject("loans").getAsJsonArray(user)?.associate { it.asJsonObject.get("recordId").asString to it.asJsonObject }.orEmpty()

    /** Signs in, borrows [id] and opens it in the reader through ReaderIntent. */
    fun openReader(id: String, borrow: Boolean = true): ReaderActivity {
        // Signs in only when openRecord has not already done so.
        if (!this::main.isInitialized) signIn()
        // the session's token is taken by a first call, as after the splash screen
        runBlocking { if (borrow) api.checkout(store.userId, id, "EPUB") else api.getRecordDetails(id) }
        // ReaderIntent needs an activity to start from, and the intent it starts is read back from
        // that activity's shadow.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The token is null when the user has no loan for the record, which is how borrow = false
        // opens the reader without one.
        ReaderIntent(launcher, Record(id, "Book $id"), loans()[id]?.get("token")?.asString, true).launch()
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        // Waits until either a page number or the error view shows, so both outcomes return.
        waitFor { text(reader, R.id.reader_page).isNotEmpty() || shown(reader, R.id.reader_error) }
        return reader
    }
}
