/*
 * Runs the audio player's user actions end to end through the app's Koin wiring against the
 * in-memory library. It covers chapter moves, seeking, speed, the last used position, bookmarks,
 * the sleep timer, notification commands and the Wi-Fi error. Every step is followed by idleUntil
 * on player or view model state, because commands reach the service through the MediaController
 * asynchronously. open connects and initialises the view model for record 501, then waits until
 * the chapter list and the player both hold three items. Most tests pause first, so positions stay
 * where they are set.
 */
package media

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import org.robolectric.RuntimeEnvironment
import errors.ErrorType
import playback.SleepTimer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import es.velvitro.savia.PacedAudioTrack
import org.robolectric.Shadows.shadowOf
import px.SleepTimerConfig.SleepTimerOption
import storage.ReaderRepository
import velvitro.reader_kotlin.di.coreModule
import velvitro.reader_kotlin.di.mediaModule
import velvitro.reader_kotlin.ui.mediaplayer.service.MediaPlayerService
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import java.util.concurrent.TimeUnit

/**
 * The audio player's jobs through the app's own wiring: MediaPlayerViewModel -> ExoPlayerStrategy
 * -> MediaController -> MediaPlayerService (ExoPlayer reading encrypted chapters through
 * AliceDataSource), on an in-memory library.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class]) // a chapter plays on at its pace, not to its end before a pause takes
class MediaPlayerJobsTest : PlayerTestBase() {

    /**
     * Throws while the view model holds no player.
     */
    private fun player(): Player = vm.state.value.player!!

    private fun open(chapter: Int = 0, progress: Long = 0) {
        vm.connect()
        vm.initValues("501", 3, "Ana Autora", "Three Chapters", "", chapter, progress, 7, 0, "", isAudio = true, isFindaway = false)
        idleUntil("chapters and player") {
            vm.chaptersState.value.chapters.size == 3 && vm.state.value.player?.mediaItemCount == 3
        }
    }

    @Test
    fun playsAnAudioLoanWithItsControls() {
        open(chapter = 1)
        // chapter = 1 is zero-based: it opens the second item, titled Chapter 2.
        assertEquals(1, player().currentMediaItemIndex)
        assertEquals("Chapter 2", vm.state.value.chapterTitle)
        assertTrue(player().playWhenReady)
        // Each step starts from a pause.
        vm.pause()
        idleUntil("paused") { !player().playWhenReady && !vm.state.value.isPlaying }

        vm.next()
        // lastChapter turns true at index 2, the last of three.
        idleUntil("next chapter") { player().currentMediaItemIndex == 2 && vm.state.value.lastChapter }
        vm.previous()
        idleUntil("previous chapter") { player().currentMediaItemIndex == 1 }
        vm.onChapterSelected(vm.chaptersState.value.chapters[0])
        idleUntil("picked chapter, playing") { player().currentMediaItemIndex == 0 && player().playWhenReady }
        vm.pause()
        idleUntil("paused again, seekable") { !player().playWhenReady && player().isCurrentMediaItemSeekable }

        vm.onSeekTo(20_000)
        // Positions are compared in exact milliseconds, which holds because the player is paused.
        idleUntil("seek") { player().currentPosition == 20_000L }
        vm.rewind()
        // rewind and forward each move 10 s: 20 000 → 10 000 → 20 000.
        idleUntil("back 10 s") { player().currentPosition == 10_000L }
        vm.forward()
        idleUntil("forward 10 s") { player().currentPosition == 20_000L }
        // 32 000 ms is the length of the first chapter, the item selected before the seeks.
        idleUntil("progress shown") { vm.progressUiState.value.position == 20_000L && vm.progressUiState.value.duration == 32_000L }

        vm.onSpeedRateTouched(1.5f)
        idleUntil("speed") { player().playbackParameters.speed == 1.5f && vm.state.value.speed == 1.5f }
    }

    @Test
    fun restoresTheLastUsedPositionOfTheLibrary() {
        // syncLastUsed returns the library's entry when its date is the newer one, and the player
        // then restores chapter 3, index 2.
        library.lastUsed = reading.LastUsed(recordId = "501", chapter = 3, progress = 0f, date = 1000)
        open()
        idleUntil("restored chapter 3") { player().currentMediaItemIndex == 2 }
    }

    @Test
    fun addsListsOpensAndDeletesBookmarks() {
        open()
        vm.pause()
        idleUntil("paused, seekable") { !player().playWhenReady && player().isCurrentMediaItemSeekable }
        vm.onSeekTo(12_000)
        idleUntil("seek") { player().currentPosition == 12_000L }
        // The dialog step comes first, as on the screen, before the named bookmark is added.
        vm.onAddBookmarkDialogOpened()
        vm.onBookmarkAdded("Here")
        idleUntil("bookmark stored") { vm.bookmarksState.value.bookmarks.size == 1 }
        assertEquals("Here", library.bookmarks.single().name)

        // The media runs faster than real time, so the pause may have landed in a later chapter.
        val start = player().currentMediaItemIndex
        if (start < 2) vm.next() else vm.previous()
        idleUntil("another chapter") { player().currentMediaItemIndex != start }
        vm.pause()
        vm.onBookmarkSelected(vm.bookmarksState.value.bookmarks[0])
        // Selecting the bookmark must return to the chapter and to the 12 000 ms where it was
        // made.
        idleUntil("back at the bookmark") { player().currentMediaItemIndex == start && player().currentPosition == 12_000L }

        vm.onBookmarkDeleted(0)
        idleUntil("bookmark deleted") { library.bookmarks.isEmpty() && vm.bookmarksState.value.bookmarks.isEmpty() }
    }

    @Test
    fun aBookmarkAddedBeforeTheChaptersWaitsForThem() {
        // Added before connect, so the view model must hold it until the chapter list arrives; the
        // library only sees it after open.
        vm.onBookmarkAdded("Early")
        open()
        idleUntil("bookmark stored") { library.bookmarks.singleOrNull()?.name == "Early" }
    }

    @Test
    fun sleepTimerPausesPlaybackWhenItEnds() {
        open()
        vm.pause()
        // Set while paused, the timer waits for play().
        vm.onTimerSet(2_000, SleepTimerOption.MINUTES_5)
        assertFalse(SleepTimer.isActive())
        vm.onSeekTo(0)
        vm.play()
        assertTrue(SleepTimer.isActive() && vm.timerState.value.isActive)
        // When the timer ends it pauses playback and clears itself, so both conditions become true
        // together.
        idleUntil("paused by the timer") { !player().playWhenReady && !SleepTimer.isActive() }
        assertFalse(vm.timerState.value.isActive)

        // End-of-chapter mode is checked after being set; onTimerStop then turns the timer off and
        // resets the option to DISABLED.
        vm.onTimerSetUntilFinishChapter()
        assertTrue(SleepTimer.isEndOfChapterSet() && vm.timerState.value.endsWithChapter)
        vm.onTimerStop()
        assertFalse(SleepTimer.isActive())
        assertEquals(SleepTimerOption.DISABLED, vm.timerState.value.timerOption)
    }

    @Test
    fun notificationButtonsDriveThePlayer() {
        // Chapters are served over HTTP here, so the service reads them through urls instead of
        // local paths.
        library.serveOverHttp()
        open()
        val controller = player() as MediaController
        vm.pause()
        idleUntil("paused") { !controller.playWhenReady }
        fun send(action: String) {
            // Custom commands go straight to the session, as the notification's buttons do.
            controller.sendCustomCommand(SessionCommand(action, Bundle.EMPTY), Bundle.EMPTY)
        }
        send(MediaPlayerService.NEXT_BUTTON)
        idleUntil("next") { controller.currentMediaItemIndex == 1 }
        send(MediaPlayerService.PREVIOUS_BUTTON)
        idleUntil("previous") { controller.currentMediaItemIndex == 0 }
        send(MediaPlayerService.FORWARD_BUTTON_TEN)
        // Paused at 0, so forward lands exactly on 10 000 and rewind back on 0.
        idleUntil("forward") { controller.currentPosition == 10_000L }
        send(MediaPlayerService.REWIND_BUTTON_TEN)
        idleUntil("rewind") { controller.currentPosition == 0L }
        send(MediaPlayerService.PLAY_PAUSE_BUTTON)
        idleUntil("playing") { controller.playWhenReady }
        // Notification commands are tracked as miniplayer events; containsAll allows other events
        // among them.
        assertTrue(GlobalContext.get().get<analytics.AnalyticsTracker>().trackedEvents.containsAll(
            listOf("EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER", "EVENT_AUDIO_PLAY_MINIPLAYER")))
    }

    @Test
    fun wifiOnlyOnMobileDataShowsTheWifiError() {
        library.serveOverHttp()
        ReaderRepository(app).setKeepAliveDisabled(true)
        // Connects and initialises as open does, but waits for the error instead of for the
        // chapters and player.
        vm.connect()
        vm.initValues("501", 3, "Ana Autora", "Three Chapters", "", 0, 0, 7, 0, "", isAudio = true, isFindaway = false)
        idleUntil("error") { vm.state.value.hasError() }
        assertEquals(ErrorType.ERROR_NO_WIFI, vm.state.value.errorType)
        // confirmErrorShown clears the error, so it is shown only once.
        vm.confirmErrorShown()
        assertFalse(vm.state.value.hasError)
    }
}
