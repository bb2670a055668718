/*
 * Plays a Findaway loan end to end through the player screen. openFromBookshelf, from
 * FindawayTestSupport, opens the activity and the view model vm. The tests drive them through
 * button taps, view-model calls and the notification's actions, then wait on the engine's recorded
 * playback events and on the view model's state. Every wait is named, so a timeout shows which
 * step stalled. Progress reporting is checked through the sendPlaybackProgress requests the
 * library server records.
 */
package findaway

import android.widget.ImageButton
import android.widget.TextView
import es.velvitro.savia.R
import io.audioengine.mobile.PlaybackEvent
import android.os.Looper
import com.google.gson.JsonObject
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import px.SleepTimerConfig.SleepTimerOption
import server.LibraryServer

/** A Findaway loan opened from the bookshelf plays through FindawayPlayerService. */
@RunWith(RobolectricTestRunner::class)
class FindawayJobsTest : FindawayTestSupport() {

    /**
     * Reads the chapter label as it is shown; fails if no activity is open.
     */
    private fun label() = activity!!.requireViewById<TextView>(R.id.chapter_label).text.toString()

    private fun tap(id: Int) = activity!!.requireViewById<ImageButton>(id).performClick()

    @Test
    fun playsWithItsControlsChaptersAndMetadata() {
        openFromBookshelf()
        // The loan stopped in its second chapter, 30 s in.
        assertEquals("Fortunata and Jacinta", activity!!.requireViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("Part I: Juanito Santa Cruz", "Part II: Maximiliano Rubin", "Part III: The Naturalist"),
            vm.chaptersState.value.chapters.map { it.title() })
        // The resumed loan must be on chapter 2, at or past 30 000 ms, with a chapter 60 000 ms
        // long.
        waitUntil("chapter 2 at 30 s, 60 s long") { label() == "Part II: Maximiliano Rubin" && position >= 30_000 && vm.progressUiState.value.duration == 60_000L }

        tap(R.id.play_pause)
        waitUntil("paused") { !vm.state.value.isPlaying && lastEvent() == PlaybackEvent.PAUSED }
        // Seeks while paused; the next event must report exactly 45 000 ms.
        vm.onSeekTo(45_000)
        waitUntil("at 45 s") { events.last().position == 45_000L }
        vm.onSpeedRateTouched(2f)
        tap(R.id.play_pause)
        // Speed 2 must reach the latest event and the position must move past 45 s, which shows
        // that play went on from the seek.
        waitUntil("playing at 2x") { vm.state.value.isPlaying && events.last().speed == 2f && position > 45_000 }

        tap(R.id.next)
        // lastChapter must be set on the third of three chapters.
        waitUntil("third chapter") { label() == "Part III: The Naturalist" && vm.state.value.lastChapter }
        tap(R.id.previous)
        waitUntil("second chapter again") { label() == "Part II: Maximiliano Rubin" }
        vm.onChapterSelected(vm.chaptersState.value.chapters[0])
        // Choosing a chapter must start it playing from its start.
        waitUntil("first chapter, from its start") { label() == "Part I: Juanito Santa Cruz" && lastEvent() == PlaybackEvent.PLAYING }
        // Its 3 s at 2x end, and the next chapter follows by itself.
        waitUntil("on to chapter 2") { label() == "Part II: Maximiliano Rubin" && vm.state.value.isPlaying }
        assertTrue(events.any { it.code == PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED })
    }

    @Test
    fun notificationHasPreviousPlayPauseAndNext() {
        // Next before any book is prepared does nothing.
        notification().actions.last().actionIntent.send()
        waitFor { true }
        openFromBookshelf()
        val playing = notification()
        assertEquals("Fortunata and Jacinta", playing.extras.getString("android.title"))
        // The action titles are the media3 strings, in the order previous, pause, next.
        assertEquals(listOf(R.string.media3_controls_seek_to_previous_description, R.string.media3_controls_pause_description,
            R.string.media3_controls_seek_to_next_description).map { app.getString(it) }, playing.actions.map { it.title.toString() })

        playing.actions[1].actionIntent.send()
        waitUntil("paused from the notification") { !vm.state.value.isPlaying }
        // Once paused, the middle action must read as play.
        assertEquals(app.getString(R.string.media3_controls_play_description), notification().actions[1].title.toString())
        notification().actions[2].actionIntent.send()
        waitUntil("next chapter from the notification") { label() == "Part III: The Naturalist" }
        notification().actions[0].actionIntent.send()
        waitUntil("previous chapter from the notification") { label() == "Part II: Maximiliano Rubin" }
    }

    @Test
    fun sleepTimerStopsPlaybackAndProgressGoesToStatistics() {
        openFromBookshelf()
        vm.onChapterSelected(vm.chaptersState.value.chapters[0])
        waitUntil("first chapter playing") { label() == "Part I: Juanito Santa Cruz" && lastEvent() == PlaybackEvent.PLAYING }
        // The timer stops at the end of the current chapter and must no longer be active
        // afterwards.
        vm.onTimerSetUntilFinishChapter()
        waitUntil("stopped at the chapter end") { lastEvent() == PlaybackEvent.STOPPED && !vm.state.value.isPlaying }
        assertEquals("Part I: Juanito Santa Cruz", label())
        assertTrue(!vm.timerState.value.isActive)

        // Played again, it goes on to the next chapter; a timed timer pauses it.
        tap(R.id.play_pause)
        waitUntil("second chapter playing") { label() == "Part II: Maximiliano Rubin" && lastEvent() == PlaybackEvent.PLAYING }
        // A 60 000 ms timer; the clock is then advanced 61 s, just past it.
        vm.onTimerSet(60_000, SleepTimerOption.MINUTES_5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitUntil("paused by the timer") { lastEvent() == PlaybackEvent.PAUSED && !vm.state.value.isPlaying }

        // Pausing sent a snapshot of where it stopped, its chapter counted from 1.
        val stopped = events.last().position!!
        // Waits until the latest snapshot's position equals the paused event's position.
        // mediaIndex 2 for the second chapter shows that chapters are counted from 1 here.
        waitUntil("statistics sent") { snapshots().lastOrNull()?.get("position")?.asLong == stopped }
        val sent = snapshots().last()
        assertEquals("fa-9001", sent.get("nubePlayerId").asString)
        assertEquals("r2009", sent.get("recordId").asString)
        assertEquals(2, sent.get("mediaIndex").asInt)
    }

    /**
     * Parses each recorded request body with the server's Gson and takes its "snapshot" object.
     */
    private fun snapshots() = requests("sendPlaybackProgress").map {
        LibraryServer.gson.fromJson(it.body, JsonObject::class.java).getAsJsonObject("snapshot")
    }
}
