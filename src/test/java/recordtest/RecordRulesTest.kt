/*
 * Checks the rules the record screen and the reader follow when the server or the configuration
 * says no: a refused loan, a favourite toggled on and off, reviews gated by LibraryConfiguration,
 * related records pruned, unknown ids, an unreachable server, reading without a loan, and the
 * positions ReaderDao stores. Each test changes server.data or the stored configuration before the
 * screen acts. It then reads the outcome both in the views and in the server's JSON, so each rule
 * is seen from both sides. A second openRecord in one test reuses the same main activity and only
 * navigates.
 */
package recordtest

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.reader.store.ReaderDao
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import configuration.LibraryConfiguration
import info.InfoDirections
import es.velvitro.savia.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import reading.ReadingPosition

/** What the record screen and the reader rest on: the library's refusals, the configuration, missing records and stored positions. */
@RunWith(RobolectricTestRunner::class)
class RecordRulesTest : RecordTestSupport() {

    @Test
    fun aLoanTheLibraryRefusesShowsItsReasonAndMakesNoLoan() {
        val main = openRecord("r101")
        // meanwhile, other readers take both copies
        val others = JsonArray().apply { repeat(2) { add(JsonObject().apply { addProperty("recordId", "r101") }) } }
        // Two loans of r101 by another user take its copies after the screen has already shown the
        // record, so the borrow below is refused by the server.
        server.data.getAsJsonObject("loans").add("u1002", others)

        main.findViewById<TextView>(R.id.record_borrow).performClick()
        // The refusal arrives as an alert dialog, and waiting for it to show ensures the server's
        // answer has come back.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertEquals("All copies are on loan. You can place a hold.", message.toString())
        // No loan is recorded for the user and the borrow button stays enabled, so another attempt
        // remains possible.
        assertFalse(loans().containsKey("r101"))
        assertTrue(main.findViewById<TextView>(R.id.record_borrow).isEnabled)
    }

    @Test
    fun favouriteIsMarkedAndTakenBackAtTheLibrary() {
        val main = openRecord("r101")
        val favourite = main.findViewById<CheckBox>(R.id.record_favorite)
        // Reads the user's favourites from the server on each call, giving an empty list when the
        // user has none yet.
        val favourites = { server.data.getAsJsonObject("favorites")?.getAsJsonArray("u1001")?.map { it.asString }.orEmpty() }

        // A click toggles the favourite: the first adds r101 and the second removes it. Each
        // change is awaited on the server before the next click.
        favourite.performClick()
        waitFor { favourites() == listOf("r101") }
        favourite.performClick()
        waitFor { favourites().isEmpty() }

        assertTrue(favourites().isEmpty())
        assertFalse(favourite.isChecked)
    }

    @Test
    fun reviewsShowWhereTheLibraryEnablesThemAndAreNotAskedWhereItDoesNot() {
        // The configuration is saved before the record opens, because it decides whether the
        // opening record asks for comments.
        store.saveConfigurationObject(LibraryConfiguration(reviewsEnabled = true))
        openRecord("r101")
        waitFor { text(main, R.id.record_review_count).isNotEmpty() }
        assertEquals("4 reviews", text(main, R.id.record_review_count))

        store.saveConfigurationObject(LibraryConfiguration(reviewsEnabled = false))
        // Only navigates within the same main activity, so the configuration is the only thing
        // that differs from the first record.
        openRecord("r103")

        // Only the first record asked for comments; with reviews disabled the second record asked
        // for none.
        assertEquals(1, requests("getComments").size)
        // The reviews tab, second in the tab row, is kept but hidden.
        assertEquals(View.GONE, recordFragmentView()!!.findViewById<TabLayout>(R.id.record_tabs).getTabAt(1)!!.view.visibility)
    }

    @Test
    fun bookshelfInfoOpensTheRecordOnItsReviews() {
        store.saveConfigurationObject(LibraryConfiguration(reviewsEnabled = true))
        openRecord("r103")
        // Moves to the bookshelf first so the info action below starts from there, as it would for
        // a user.
        host.navController.navigate(R.id.bookshelf_nav_graph)
        // Opens r101 through the bookshelf's info action; the assertions below expect the reviews
        // tab, index 1, to be selected.
        host.navController.navigate(InfoDirections.actionToInfo("r101", "user_screens", null, null, false, true))
        // This route passes the id as recordId, which awaitRecord also accepts.
        awaitRecord("r101")
        waitFor { recordFragmentView()!!.findViewById<TextView>(R.id.record_review_count).text.isNotEmpty() }

        val record = recordFragmentView()!!
        assertEquals("El faro de la isla", record.findViewById<TextView>(R.id.record_title).text.toString())
        assertEquals(1, record.findViewById<TabLayout>(R.id.record_tabs).selectedTabPosition)
        assertTrue(record.findViewById<View>(R.id.record_reviews_section).isShown)
    }

    @Test
    fun relatedRecordsTheLibraryNoLongerHasAreDroppedAndATapOpensOne() {
        val main = openRecord("r103")
        // The third tab holds the related records.
        main.findViewById<TabLayout>(R.id.record_tabs).getTabAt(2)!!.select()
        val rows = main.findViewById<ViewGroup>(R.id.record_related_section)
        // The first row is a record the catalogue still has, while the second row, for one it no
        // longer has, exists but is not shown.
        waitFor { (rows.getChildAt(0) as TextView).text.startsWith("El faro") && !rows.getChildAt(1).isShown }

        // Tapping a related row opens that record in the same screen, so its title replaces the
        // one for r103.
        rows.getChildAt(0).performClick()
        waitFor { text(main, R.id.record_title) == "El faro de la isla" }
        assertEquals("El faro de la isla", text(main, R.id.record_title))
    }

    @Test
    fun unknownRecordsAndAnUnreachableLibraryEachSayWhatHappened() {
        // r999 is not in the catalogue, and a missing record shows a message with no retry button.
        val main = openRecord("r999")
        assertEquals(main.getString(R.string.RECORD_NOT_FOUND), text(main, R.id.record_message))
        assertFalse(shown(main, R.id.record_retry))

        // With the server stopped, the retry fails to load, and this time the screen shows a load
        // error and offers retry.
        server.stop()
        main.findViewById<TextView>(R.id.record_retry).performClick()
        waitFor { shown(main, R.id.record_retry) }
        assertEquals(main.getString(R.string.RECORD_LOAD_ERROR), text(main, R.id.record_message))
    }

    @Test
    fun readerOpensNoBookWithoutALoan() {
        // borrow = false only fetches the record details, so the reader is launched with no loan
        // token.
        val reader = openReader("r103", borrow = false)

        // Without a loan the reader shows an error and a retry button instead of a page.
        assertEquals("This title is not on loan.", text(reader, R.id.reader_error_message))
        assertTrue(shown(reader, R.id.reader_retry))
    }

    @Test
    fun storedPositionIsTheBooksStartUntilSavedAndOtherDaoMembersKeepNothing() = runBlocking {
        val dao = KoinJavaComponent.get<ReaderDao>(ReaderDao::class.java)
        // A book never saved answers with a position built from its id alone.
        assertEquals(ReadingPosition("r101"), dao.getReadingPosition("r101"))

        dao.saveReadingPosition(ReadingPosition("r101", 1, 0.5, 10L))
        // A second save for the same id replaces the first.
        dao.saveReadingPosition(ReadingPosition("r101", 2, 0.75, 20L))

        assertEquals(ReadingPosition("r101", 2, 0.75, 20L), dao.getReadingPosition("r101"))
        // getLoans throws here; runBlocking is needed inside the lambda because assertThrows takes
        // a plain function.
        assertThrows(UnsupportedOperationException::class.java) { runBlocking { dao.getLoans() } }
        // Makes the runBlocking body, and so the test method, return Unit rather than the
        // exception that assertThrows returns.
        Unit
    }
}
