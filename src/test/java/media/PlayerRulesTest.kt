/*
 * Checks the rules under the player's jobs without any screen: the sleep timer's countdown and
 * options, decrypting media from any offset, keeping an already loaded queue, reconciling the
 * last-used position with the library, per-chapter durations, and the progress sent as statistics.
 * The tests use the shared SleepTimer object, AliceProvider's instance, and use cases and managers
 * resolved from the Koin context that PlayerTestBase starts. They then read what the library
 * received. Several of them rely on the library's three chapters of 32, 34 and 36 seconds.
 */
package media

import alice.AliceDataSource
import android.os.Looper
import androidx.media3.datasource.DataSpec
import app.player.ExoPlayerStrategy
import network.NetworkUtils
import storage.CredentialStore
import java.io.IOException
import java.util.Base64
import encryption.AliceProvider
import usecase.SendPendingStatisticsUseCase
import usecase.CheckLastUsedUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import playback.PlaybackProgressManager
import playback.SleepTimer
import playback.SleepTimer.SleepTimerListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import px.SleepTimerConfig.SleepTimerOption
import reading.LastUsed
import java.io.File
import java.util.concurrent.TimeUnit

/** The rules the player's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class PlayerRulesTest : PlayerTestBase() {

    /**
     * Records each listener callback by name, so the tests can assert the order of the latest
     * events.
     */
    private val events = mutableListOf<String>()
    private val listener = object : SleepTimerListener {
        override fun onTick(milliseconds: Long) { events += "tick" }
        override fun onFinishChapter() { events += "chapter" }
        override fun onTimerFinished() { events += "finished" }
        override fun onTimerReset() { events += "cancelled" }
        override fun onTimerOptionChanged(option: SleepTimerOption) { events += option.name }
    }

    @Test
    fun sleepTimerCountsDownPausesKeepOptionAndEndsAtTheChapterEnd() {
        // SleepTimer is one shared object, so the listener is removed at the end; otherwise it
        // would keep recording during later tests.
        SleepTimer.addListener(listener)
        SleepTimer.setOption(SleepTimerOption.MINUTES_5)
        SleepTimer.start(3_000)
        // Idling 1.5 s of a 3 s timer leaves it still running when it is cancelled; cancelling
        // stops it but keeps the chosen option.
        shadowOf(Looper.getMainLooper()).idleFor(1_500, TimeUnit.MILLISECONDS)
        SleepTimer.cancelTimer()
        assertFalse(SleepTimer.isActive())
        assertEquals(SleepTimerOption.MINUTES_5, SleepTimer.option)
        SleepTimer.start(1_000)
        // 1.1 s covers the whole 1 s run, so the timer finishes, and finishing resets the option
        // to DISABLED.
        shadowOf(Looper.getMainLooper()).idleFor(1_100, TimeUnit.MILLISECONDS)
        assertEquals("finished", events.last())
        assertEquals(SleepTimerOption.DISABLED, SleepTimer.option)

        SleepTimer.startUntilChapterEnd()
        // Until-chapter-end counts as finished as a countdown while also being marked as set to
        // the chapter end; reset then reports the chapter end followed by finished.
        assertTrue(SleepTimer.isFinished() && SleepTimer.isEndOfChapterSet())
        SleepTimer.reset()
        assertEquals(listOf("chapter", "finished"), events.takeLast(2))
        SleepTimer.startUntilEndOfChapter()
        // Choosing DISABLED while the timer is set to the chapter end reports the option change
        // before the cancellation.
        SleepTimer.setTimerOption(SleepTimerOption.DISABLED)
        assertFalse(SleepTimer.isActive())
        assertEquals(listOf("DISABLED", "cancelled"), events.takeLast(2))
        SleepTimer.removeListener(listener)
    }

    @Test
    fun mediaDecryptsFromAnyOffset() {
        // A 32-byte key holding bytes 0 to 31, and 1000 bytes of plain data cycling below 251.
        val key = File(tmp.root, "k").apply { writeBytes(ByteArray(32) { it.toByte() }) }
        val plain = ByteArray(1000) { (it % 251).toByte() }
        val alice = AliceProvider.getAliceInstance()
        // The file holds plain passed once through decrypt, and reading it back must give plain
        // again, so the test relies on the transform undoing itself.
        val file = File(tmp.root, "m").apply { writeBytes(alice.decrypt(plain, 0, key)) }
        // Offset 37 with length 500 returns bytes 37 to 536. At offset 990 only 10 bytes remain,
        // so the same length returns just those 10.
        assertArrayEquals(plain.copyOfRange(37, 537), alice.decryptFromFile(file.path, 500, 37, key))
        assertArrayEquals(plain.copyOfRange(990, 1000), alice.decryptFromFile(file.path, 500, 990, key))
        // The player's source: a chunk that fails its retries fails the player; open tells the bytes left.
        val store = CredentialStore.getInstance(app).apply { clear() }
        val source = AliceDataSource(-1, NetworkUtils(app), false, app)
        val spec = DataSpec.Builder().setUri(file.path).setPosition(37).build()
        assertThrows(IOException::class.java) { source.open(spec) }
        store.saveKey(Base64.getEncoder().encodeToString(key.readBytes()), "reader1")
        // Once the key is saved, open succeeds and returns the bytes left from position 37: 1000 -
        // 37 = 963.
        assertEquals(963L, source.open(spec))
        // Cleared again so the saved key does not reach later tests.
        store.clear()
    }

    @Test
    fun playingAChapterAgainWhereItIsKeepsItsMedia() {
        val strategy = ExoPlayerStrategy(app, GlobalContext.get().get(), true)
        // Starts chapter index 1 at 16 000 ms.
        strategy.playRecord("501", "Three Chapters", "Ana Autora", "", 501, 1, 16_000, true)
        idleUntil("chapter 2") { strategy.getCurrentMediaItemIndex() == 1 }
        strategy.pause()
        // If the second call reloaded the queue from the library, cutting the media to two items
        // would show up as a shorter queue.
        library.media = library.media.take(2)
        // The same record, chapter and current position must reuse the loaded queue, so the queue
        // still holds three items.
        strategy.playRecord("501", "Three Chapters", "Ana Autora", "", 501, 1, strategy.getPosition(), true)
        assertEquals(3, strategy.getMediaController().mediaItemCount)
        // The strategy's own controller is released here, because tearDown only disconnects the
        // view model.
        strategy.getMediaController().release()
    }

    @Test
    fun lastUsedShiftsChaptersAndKeepsTheNewerPosition() = runBlocking {
        val check = GlobalContext.get().get<CheckLastUsedUseCase>()
        // Newer local position: sent (chapter index 1 is stored as chapter 2, ms as seconds) and kept.
        assertEquals(-1, check.execute("501", 2000, 1, 45_000).first()!!.data!!.currentChapter)
        assertEquals(LastUsed("501", "reader1", "media", chapter = 2, progress = 45f, date = 2000), library.lastUsed)
        // Newer library position: chapter 3 is index 2, 12 s is 12,000 ms.
        library.lastUsed = LastUsed(recordId = "501", chapter = 3, progress = 12f, date = 9000)
        // The local date of 2000 is older than the library's 9000, so the library's position comes
        // back.
        val position = check.execute("501", 2000, 0, 0).first()!!.data!!
        assertEquals(2, position.currentChapter)
        assertEquals(12_000L, position.currentProgress)
    }

    @Test
    fun aChapterShowsItsOwnLength() {
        vm.connect()
        // The two values after the empty string are the chapter index and the position: 0 and 0
        // here, 1 and 16 000 ms in the statistics test.
        vm.initValues("501", 3, "Ana Autora", "Three Chapters", "", 0, 0, 7, 0, "np1", isAudio = true, isFindaway = false)
        idleUntil("chapters") { vm.chaptersState.value.chapters.size == 3 }
        // Chapters of 32, 34 and 36 s: the second starts at 32 s and lasts 34.
        vm.listener.onChapterChanged(1)
        assertEquals(34_000L, vm.progressUiState.value.duration)
    }

    @Test
    fun statisticsCarryTheProgressOverTheWholeQueueAndWaitWhenUnsent() = runBlocking {
        vm.connect()
        vm.initValues("501", 3, "Ana Autora", "Three Chapters", "", 1, 16_000, 7, 0, "np1", isAudio = true, isFindaway = false)
        idleUntil("at chapter 2") { vm.state.value.player?.currentMediaItemIndex == 1 }
        vm.pause()
        // Seeking waits until playback is paused and the item is seekable, so the position read
        // later stays at 16 s.
        idleUntil("paused, seekable") { vm.state.value.player?.let { !it.playWhenReady && it.isCurrentMediaItemSeekable } == true }
        vm.onSeekTo(16_000)
        idleUntil("seek") { vm.state.value.player?.currentPosition == 16_000L }
        val manager = GlobalContext.get().get<PlaybackProgressManager>()
        // While the library refuses statistics, sync reports false and the snapshot stays pending.
        library.acceptsStatistics = false
        assertFalse(manager.sync())
        library.acceptsStatistics = true
        // The refused snapshot waited and goes now, with any other pending one.
        assertTrue(GlobalContext.get().get<SendPendingStatisticsUseCase>().execute(forceAll = true).first() >= 1)
        val sent = library.progress.last()
        // Chapters of 32, 34 and 36 s: 32 s + 16 s of 102 s.
        assertEquals(48.0 / 102 * 100, sent.progress, 0.01)
        assertEquals(1, sent.mediaIndex)
        assertEquals(16, sent.position)
        assertEquals("501", sent.recordId)
    }

    @Test
    fun statisticsWithoutChapterLengthsCountWholeChapters() = runBlocking {
        // Setting every chapter's duration to 0 leaves no lengths to weigh the progress by.
        library.media = library.media.map { it.copy(duration = 0) }
        vm.connect()
        vm.initValues("501", 3, "Ana Autora", "Three Chapters", "", 1, 0, 7, 0, "np1", isAudio = true, isFindaway = false)
        idleUntil("at chapter 2") { vm.state.value.player?.currentMediaItemIndex == 1 }
        // Sync succeeds here. At chapter index 1 and 0 ms, the progress is 1 / 3 × 100 ≈ 33.33%.
        assertTrue(GlobalContext.get().get<PlaybackProgressManager>().sync())
        // One chapter of three behind.
        assertEquals(100.0 / 3, library.progress.last().progress, 0.01)
    }
}
