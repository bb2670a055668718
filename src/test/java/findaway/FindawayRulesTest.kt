/*
 * Checks the Findaway player below the screen. One test builds a MediaPlayer straight from
 * PlaybackSourceFactory and records its listener callbacks as strings; the others open the loan
 * from the bookshelf. Setting the loan's checkoutId in the server data to 1 makes license requests
 * fail, which drives the error paths, and setting it back to 5009 lets play resume. Chapter
 * downloads are counted with server.seen on each chapter's media path.
 */
package findaway

import android.widget.ImageButton
import android.widget.TextView
import app.player.MediaPlayer
import app.player.PlaybackSourceFactory
import es.velvitro.savia.R
import io.audioengine.mobile.PlaybackEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the Findaway player rests on: the service's session states from the engine's events, its
 * chapter numbering on the way to the library and back, and chapters downloaded once, their
 * failures reported by code.
 */
@RunWith(RobolectricTestRunner::class)
class FindawayRulesTest : FindawayTestSupport() {

    /**
     * Loan r2009 of user u1001 in the server's data. Tests change it in place, so the requests
     * that follow see the change.
     */
    private fun loan() = server.data.getAsJsonObject("loans").getAsJsonArray("u1001")
        .map { it.asJsonObject }.first { it.get("recordId").asString == "r2009" }

    private fun label() = activity!!.requireViewById<TextView>(R.id.chapter_label).text.toString()

    private fun tap(id: Int) = activity!!.requireViewById<ImageButton>(id).performClick()

    @Test
    fun sessionStatesFollowTheEngineAndAnErrorIsReportedOnce() {
        val player = KoinJavaComponent.get<PlaybackSourceFactory>(PlaybackSourceFactory::class.java).createMediaPlayer(findaway = true)
        // A copy-on-write list, because callbacks may arrive on other threads while the test reads
        // the list.
        val heard = CopyOnWriteArrayList<String>()
        player.addListener(object : MediaPlayer.Listener {
            override fun onLoadingChanged(isLoading: Boolean) { heard += "loading $isLoading" }
            override fun onPlayingChanged(isPlaying: Boolean) { heard += "playing $isPlaying" }
            override fun onPlaybackError(errorCode: Int) { heard += "error" }
            override fun onChaptersLoaded(chaptersData: List<MediaPlayer.ChapterData>) { heard += "chapters ${chaptersData.map { it.chapterId() }}" }
            override fun onChapterChanged(newChapterIndex: Int) { heard += "chapter $newChapterIndex" }
        })
        // The load is expected to start on the last of three chapters, index 2, which the listener
        // reports as "chapter 2".
        player.load("r2009", "", "Benito Perez Galdos", "", 5009, 2, 0, true, "Fortunata and Jacinta")
        waitUntil("playing the last chapter") { player.isPlaying() && lastEvent() == PlaybackEvent.PLAYING }
        // Preparing and buffering are loading (and meant to play); chapters are ordered from 0 in their part.
        assertEquals(listOf("loading true", "playing true"), heard.filter { it.startsWith("loading") || it.startsWith("playing") }.take(2))
        // Chapter ids end in their part and their chapter index counted from 0.
        assertTrue(heard.contains("chapters [fa-9001-0-0, fa-9001-0-1, fa-9001-0-2]"))
        assertTrue(heard.contains("chapter 2"))
        assertTrue(heard.contains("loading false"))
        // The current chapter lasts 3 000 ms.
        assertEquals(3_000L, player.duration())

        // The book's end: stopped, still on its last chapter.
        waitUntil("stopped at the end") { lastEvent() == PlaybackEvent.STOPPED && !player.isPlaying() }
        assertEquals(2, player.currentChapterIndex())
        // At the end no chapter past index 2 is reported.
        assertFalse(heard.contains("chapter 3"))

        // The license the app holds is no longer the user's: the service's state carries the error.
        loan().addProperty("checkoutId", 1)
        player.seekToChapter(0, 0)
        waitUntil("error") { heard.contains("error") }
        // Events recorded up to the failure, so that the wait below looks only at newer ones.
        val failed = events.size
        loan().addProperty("checkoutId", 5009)
        player.play()
        // The states after the error no longer carry it: the player plays again.
        waitUntil("playing again") { player.isPlaying() && events.drop(failed).any { it.code == PlaybackEvent.PLAYING } }
        // Three PLAYING events in a row show that later states no longer repeat the error, which
        // is then counted once.
        waitFor { events.takeLast(3).all { it.code == PlaybackEvent.PLAYING } }
        assertEquals(1, heard.count { it == "error" })
        assertEquals(0, player.currentChapterIndex())
        player.release()
    }

    @Test
    fun theLibraryKeepsChaptersFromOneAndTheLoanResumesThere() {
        openFromBookshelf()
        tap(R.id.next)
        waitUntil("third chapter playing") { label() == "Part III: The Naturalist" && lastEvent() == PlaybackEvent.PLAYING }
        tap(R.id.play_pause)
        waitUntil("paused") { lastEvent() == PlaybackEvent.PAUSED }
        // Waits for a progress report before closing, so the library holds the third chapter.
        waitUntil("statistics sent") { requests("sendPlaybackProgress").isNotEmpty() }
        vm.stop()
        // vm.stop finishes the activity, and the engine must report STOPPED.
        waitUntil("closed") { activity!!.isFinishing && lastEvent() == PlaybackEvent.STOPPED }

        // The loan itself still says chapter 2; the library's newer position wins.
        openFromBookshelf()
        waitUntil("resumed in the third chapter") { label() == "Part III: The Naturalist" }
        // Index 2 is the third chapter counted from 0, while the library counts it as 3.
        assertEquals(2, vm.state.value.chapterIndex)
    }

    @Test
    fun chaptersAreDownloadedOnceAndAFailedDownloadShowsAsAnError() {
        openFromBookshelf()
        tap(R.id.previous)
        waitUntil("first chapter playing") { label() == "Part I: Juanito Santa Cruz" && lastEvent() == PlaybackEvent.PLAYING }
        tap(R.id.next)
        waitUntil("second chapter playing") { label() == "Part II: Maximiliano Rubin" && lastEvent() == PlaybackEvent.PLAYING }
        // Chapters 1 and 2 are each fetched once, even though chapter 2 was played twice.
        assertEquals(1, server.seen("/media/u1001/r2009/2").size)
        assertEquals(1, server.seen("/media/u1001/r2009/1").size)

        // A chapter not stored yet needs the playlist, which the license no longer opens: 403 is 31053.
        loan().addProperty("checkoutId", 1)
        // Chapter 3 is not stored, and with checkoutId 1 its playlist request returns 403. That
        // must show an error dialog with a message starting "31053", and chapter 3 must never be
        // downloaded.
        tap(R.id.next)
        waitUntil("error shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(events.last().isError)
        assertTrue(events.last().message!!.startsWith("31053"))
        assertEquals(0, server.seen("/media/u1001/r2009/3").size)
    }
}
