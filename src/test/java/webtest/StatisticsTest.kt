/*
 * Robolectric tests of the statistics screen: each test signs in, opens the screen and reads each
 * row's visible texts by view id. The pager's page 0 holds the readings and page 1 the per-format
 * totals; the tests check both pages, the dates, the error view's retry and the list after
 * recreation.
 */
package webtest

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import es.velvitro.savia.R
import learningtest.LearningTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.LibraryServer

/** The reading statistics: the server's readings for the user, and their totals per format. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class StatisticsTest : LearningTestSupport() {

    /**
     * Child 0 of the ViewPager2 is its inner RecyclerView; the result is null until that page's
     * holder is laid out, so callers poll it.
     */
    private fun list(page: Int): RecyclerView? =
        host.findViewById<ViewPager2>(R.id.statistics_pager)?.let { pager ->
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)?.itemView
                ?.findViewById<RecyclerView>(R.id.statistics_list)
        }

    /**
     * Gives one list per laid-out row; a missing or hidden view reads as an empty string.
     */
    private fun rows(page: Int, vararg ids: Int): List<List<String>> {
        val list = list(page)!!
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            ids.map { id -> row.findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString().orEmpty() }
        }
    }

    private fun openStatistics() {
        signInWithConfiguration()
        show(R.id.statisticsFragment)
        waitFor { (list(0)?.childCount ?: 0) > 0 }
    }

    @Test
    fun readingsAndTotalsFromTheServer() {
        openStatistics()
        val readings = rows(0, R.id.tv_index, R.id.tv_format, R.id.tv_pages_per_hour, R.id.time_read_view)
        // Turning to page 1 lets its holder and its totals list be created.
        host.findViewById<ViewPager2>(R.id.statistics_pager).currentItem = 1
        waitFor { (list(1)?.childCount ?: 0) > 0 }

        assertEquals(listOf(
            listOf("1.", "Ebook", "42", "1 h 30 min"),
            listOf("2.", "Audio", "", "30 min"),
            listOf("3.", "Ebook", "30", "40 min"),
            listOf("4.", "Video", "", "15 min")
        ), readings)
        // Ebook adds up its two readings: 1 h 30 min plus 40 min gives 2 h 10 min.
        assertEquals(listOf(
            listOf("Ebook", "2", "2 h 10 min"),
            listOf("Video", "1", "15 min"),
            listOf("Audio", "1", "30 min")
        ), rows(1, R.id.tv_format, R.id.tv_total, R.id.time_read_view))
        // Both pages come from a single load.
        assertEquals(1, requests("getReadingStats").size)
    }

    @Test
    fun aReadingShowsItsDatesWithTheHourAndADashWhenUnknown() {
        openStatistics()
        val dates = rows(0, R.id.tv_start_date, R.id.tv_end_date)

        // Both dates of the first reading end in " - hh:mm"; the fourth reading has no end date.
        assertEquals(true, dates[0].all { Regex(".+ - \\d\\d:\\d\\d").matches(it) })
        assertEquals("-", dates[3][1])
    }

    @Test
    fun aFailedLoadSaysSoAndATapAsksAgain() {
        // Every load answers 500.
        server.handle("getReadingStats") { throw LibraryServer.HttpError(500, LibraryServer.error("down")) }
        signInWithConfiguration()
        open(R.id.statisticsFragment)
        val error = host.findViewById<View>(R.id.statistics_error)
        waitFor { error.visibility == View.VISIBLE }
        error.performClick()
        // The handler still fails, so after the retry's second request the error stays.
        waitFor { requests("getReadingStats").size == 2 && error.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.statistics_pager).visibility)
    }

    @Test
    fun theReadingsShowAgainAfterRecreation() {
        openStatistics()
        // The recreated activity replaces host, whose old views are gone.
        host = controller.recreate().get()
        waitFor { (list(0)?.childCount ?: 0) > 0 }
        assertEquals(4, list(0)!!.childCount)
    }
}
