/*
 * Checks which screen LoanRecordOpener starts for each kind of demo loan and which analytics
 * events it tracks. open() fetches the loan from the server and wraps it in a BookId with the
 * chosen access type, adding a file path only when the type is Downloaded. It opens the loan from
 * a bare AppCompatActivity, then reads the next started intent from that activity's shadow and the
 * events the tracker recorded. Each record id stands for one content type on the server, and the
 * tests check the extras each target screen reads.
 */
package bookshelftest

import analytics.AnalyticsTracker
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.runBlocking
import launcher.LoanRecordOpener
import model.AccessType
import model.BookId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import readers.WebReaderActivity
import velvitro.reader.reader.base.view.intent.ReaderIntent
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.mediaplayer.views.MediaPlayerActivity

@RunWith(RobolectricTestRunner::class)
class LoanRecordOpenerTest : BookshelfTestSupport() {

    /**
     * One activity serves all opens in a test. nextStartedActivity takes each intent off
     * Robolectric's queue, so every open reads its own intent.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /** Opens the demo user's loan of [recordId]; the screen started and the events sent. */
    private fun open(recordId: String, accessType: AccessType = AccessType.Streaming): Pair<Intent, List<String>> {
        val loan = runBlocking { api.getLoans(store.userId) }.first { it.recordId == recordId }
        val tracker = AnalyticsTracker()
        // The path /books/<id> is passed only for Downloaded and is null when streaming. The
        // loan's sample flag is passed through unchanged.
        LoanRecordOpener(activity, tracker).open(BookId(loan, accessType, "/books/$recordId".takeIf { accessType == AccessType.Downloaded }), loan.sample)
        return shadowOf(activity).nextStartedActivity to tracker.trackedEvents
    }

    @Test
    fun ebooksGoToTheReaderStreamedOrFromTheirFile() {
        signIn()
        // A downloaded ebook opens the reader on the local path with streaming off and tracks no
        // event.
        val (downloaded, quiet) = open("r2001", AccessType.Downloaded)
        assertEquals(ReaderIntent.READER_ACTIVITY, downloaded.component?.className)
        assertEquals(false, downloaded.getBooleanExtra(ReaderIntent.EXTRA_STREAMING, true))
        assertEquals("/books/r2001", downloaded.getParcelableExtra<Record>(ReaderIntent.EXTRA_RECORD)?.url)
        assertEquals(emptyList<String>(), quiet)
        val (streamed, events) = open("r2002")
        assertEquals(true, streamed.getBooleanExtra(ReaderIntent.EXTRA_STREAMING, false))
        // A streamed ebook carries its loan's token and tracks a stream event.
        assertEquals("tk-L5002", streamed.getStringExtra(ReaderIntent.EXTRA_TOKEN))
        assertEquals(listOf("EVENT_STREAM_BOOK"), events)
    }

    @Test
    fun htmlWebSampleAndScormLoansOpenTheirPageInTheWebReader() {
        signIn()
        // A null event means none is expected: listOfNotNull turns it into an empty list.
        for ((recordId, event) in listOf("r2003" to "EVENT_OPEN_HTML_BOOK", "r2004" to null, "r2005" to null, "r2006" to "EVENT_OPEN_SCORM")) {
            val (intent, events) = open(recordId)
            assertEquals(WebReaderActivity::class.java.name, intent.component?.className)
            // The token comes from the record number plus 3000. For r2003, drop("r") gives 2003,
            // and 2003 + 3000 = 5003, so the URL ends in ?token=tk-L5003.
            assertEquals("${server.url}/content/reader/$recordId?token=tk-L${recordId.drop(1).toInt() + 3000}",
                intent.getStringExtra(WebReaderActivity.EXTRA_URL))
            assertEquals(listOfNotNull(event), events)
        }
    }

    @Test
    fun audioVideoAndFindawayLoansGoToTheMediaPlayerWithTheExtrasItReads() {
        signIn()
        val (audio, audioEvents) = open("r2007")
        assertEquals(MediaPlayerActivity::class.java.name, audio.component?.className)
        val extras = audio.extras!!
        assertEquals("r2007", extras.getString("record_id"))
        assertEquals(5007, extras.getInt("checkout_id"))
        // 5,400,000 ms is 90 minutes of media. The progress below, 120,000 ms, is 2 minutes in.
        assertEquals(5_400_000L, extras.getLong("length_media"))
        assertEquals(2, extras.getInt("chapter"))
        assertEquals(120_000L, extras.getLong("progress"))
        assertEquals(true, extras.getBoolean("is_audio"))
        assertEquals(true, extras.getBoolean("is_ocs"))
        assertEquals(listOf("EVENT_OPEN_AUDIO"), audioEvents)

        val (video, videoEvents) = open("r2008")
        // The defaults are the opposite of the expected values, so a missing extra fails the
        // check.
        assertEquals(false, video.getBooleanExtra("is_audio", true))
        assertEquals(false, video.getBooleanExtra("is_ocs", true))
        assertEquals(listOf("EVENT_OPEN_VIDEO"), videoEvents)

        val (findaway, findawayEvents) = open("r2009")
        assertEquals(MediaPlayerActivity::class.java.name, findaway.component?.className)
        assertEquals("fa-9001", findaway.getStringExtra("nubeplayerId"))
        assertEquals(true, findaway.getBooleanExtra("is_findaway", false))
        assertEquals(1, findaway.getIntExtra("chapter", -1))
        assertEquals(listOf("READER_OPEN_FINDAWAY"), findawayEvents)
    }
}
