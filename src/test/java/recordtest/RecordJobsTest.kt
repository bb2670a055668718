/*
 * Drives the record screen and the reader end to end through RecordTestSupport: openRecord
 * navigates the signed-in main screen to a record, and openReader borrows a book and launches the
 * reader. Assertions read both the views and the JSON held in server.data. Borrowing must finish
 * before the read button appears. The reader's position must reach ProgressRepository before the
 * reader is closed and reopened. Each action that starts asynchronous work is followed by waitFor,
 * so the assertions after it see settled state.
 */
package recordtest

import android.app.Activity
import android.content.Intent
import android.text.Selection
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.ProgressRepository

/** The record screen, the ebook reader, the translation widget and the followed authors, on the stand-in library. */
@RunWith(RobolectricTestRunner::class)
class RecordJobsTest : RecordTestSupport() {

    @Test
    fun recordScreenShowsTheRecordAndBorrowsIt() {
        val main = openRecord("r101")
        assertEquals("El faro de la isla", text(main, R.id.record_title))
        assertEquals("Lucía Ferrer", text(main, R.id.record_author))
        assertEquals("4.0 (4 ratings)", text(main, R.id.record_rate))
        assertEquals(main.getString(R.string.RECORD_STATUS_AVAILABLE), text(main, R.id.record_status))

        // Borrowing is asynchronous and the read button only shows after it, so the wait below
        // also waits for the loan to exist on the server.
        main.findViewById<View>(R.id.record_borrow).performClick()
        waitFor { shown(main, R.id.record_read) }

        assertEquals(main.getString(R.string.RECORD_STATUS_ON_LOAN), text(main, R.id.record_status))
        assertTrue(shown(main, R.id.record_loan_dates))
        assertTrue(loans().containsKey("r101"))
        main.findViewById<View>(R.id.record_read).performClick()
        // The read button starts the reader as a new activity; nextStartedActivity takes that
        // intent off the shadow's queue, so a second call would not return it again.
        val reader = shadowOf(main).nextStartedActivity
        assertEquals("velvitro.reader.reader.base.view.ReaderActivity", reader.component?.className)
        // The reader must receive the very token the server stored on the loan.
        assertEquals(loans().getValue("r101").get("token").asString, reader.getStringExtra("reader_token"))
    }

    @Test
    fun readerTurnsPagesAndOpensAgainWhereTheUserStopped() {
        val reader = openReader("r101")
        // Pages are counted across the whole book as current / total, and a fresh loan opens on
        // page one.
        assertEquals("1 / 6", text(reader, R.id.reader_page))
        assertTrue(pageText(reader).startsWith("La llegada"))

        // Two taps move from page 1 to page 3, the page the wait below expects to be stored as
        // chapter 1.
        reader.findViewById<View>(R.id.reader_next).performClick()
        reader.findViewById<View>(R.id.reader_next).performClick()
        assertEquals("3 / 6", text(reader, R.id.reader_page))
        assertTrue(pageText(reader).startsWith("La luz"))
        // Saving the position is asynchronous, so finishing the reader before it reaches
        // ProgressRepository would leave nothing for the reopened reader to restore.
        waitFor { ProgressRepository().getPosition("r101").chapter == 1 }
        reader.finish()

        // With borrow = false the existing loan is reused, so only the stored position can explain
        // opening on page 3 rather than page 1.
        val again = openReader("r101", borrow = false)
        assertEquals("3 / 6", text(again, R.id.reader_page))
        assertTrue(pageText(again).startsWith("La luz"))
    }

    @Test
    fun translateShowsTheSelectedTextTranslatedAndLinksToTheTranslator() {
        val reader = openReader("r103")
        val page = pageView(reader)
        // Selects the four characters of the word at its first occurrence in the page, because the
        // translate button acts on the page text's current selection.
        val start = page.text.indexOf("Hola")
        Selection.setSelection(page.text as Spannable, start, start + 4)

        reader.findViewById<View>(R.id.reader_translate).performClick()
        // The widget fills its content only after the translation returns, so the wait is on
        // non-empty content, not on the widget existing.
        waitFor { reader.findViewById<TextView>(R.id.widget_content)?.text?.isNotEmpty() == true }

        assertEquals(reader.getString(R.string.STRING_WIDGET_TITLE_TRASLATE), text(reader, R.id.widget_title))
        // The content is the selected text, a line break, then the translation with its target
        // language in brackets; trim drops any leading or trailing whitespace.
        assertEquals("Hola\nHello (en)", text(reader, R.id.widget_content).trim())
        reader.findViewById<View>(R.id.widget_go_to).performClick()
        val link = shadowOf(reader).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The go-to button opens a VIEW intent whose address ends with the source auto, the target
        // en and the selected word.
        assertEquals("https://translate.google.com/#auto/en/Hola", link.dataString)
    }

    @Test
    fun followedAuthorsListsTheAuthorFollowedFromARecord() {
        val main = openRecord("r103")
        main.findViewById<View>(R.id.record_follow).performClick()
        // Following is checked on the server, where the followed-authors array of u1001 must hold
        // exactly one entry.
        waitFor { server.data.getAsJsonObject("followedAuthors")?.getAsJsonArray("u1001")?.size() == 1 }

        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        // performIdentifierAction runs the toolbar's first menu item as a tap would, which opens
        // the followed-authors list.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        waitFor { main.findViewById<View>(R.id.followed_author_name) != null }

        assertEquals(R.id.followedAuthorsFragment, host.navController.currentDestination?.id)
        assertEquals("Ana Solís", text(main, R.id.followed_author_name))
        // The initial shown is the first letter of the followed author's name.
        assertEquals("A", text(main, R.id.followed_author_initial))
    }

    /**
     * The reader keeps the current page as the first child of the page container.
     */
    private fun pageView(reader: Activity) = reader.findViewById<ViewGroup>(R.id.reader_page_container).getChildAt(0) as TextView

    private fun pageText(reader: Activity) = pageView(reader).text.toString()
}
