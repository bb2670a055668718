/*
 * Starts MediaPlayerActivity from an intent carrying a loan's record, chapter and progress, then
 * drives the player fragment it chooses through its views and checks the results on the view
 * model. Each test calls start, which keeps the activity so that currentVm returns the activity's
 * own view model. This means idleUntil and tearDown in the base class follow the screen's model
 * rather than the one the base class resolved. The player works on its own threads, so every check
 * that depends on playback waits with idleUntil instead of asserting at once.
 */
package media

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.media3.session.MediaController
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.ui.PlayerView
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import player.AudioPlayerFragment
import px.VideoPlayerFragment
import storage.ReaderRepository
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import velvitro.reader_kotlin.ui.mediaplayer.views.MediaPlayerActivity

/**
 * MediaPlayerActivity as LoanRecordOpener starts it: the audio player, the video player, and the
 * error dialog that closes the player.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPlayerScreensTest : PlayerTestBase() {

    /**
     * Set by start; while it is null, currentVm falls back to the base class's view model.
     */
    private var activity: MediaPlayerActivity? = null

    override fun currentVm(): MediaPlayerViewModel = activity?.getViewModel() ?: vm

    /**
     * is_audio decides which player fragment the activity shows; chapter 0 with progress 0 starts
     * at the beginning of the first chapter.
     */
    private fun start(audio: Boolean): MediaPlayerActivity {
        val intent = Intent(app, MediaPlayerActivity::class.java)
            .putExtra("record_id", "501").putExtra("title", "Three Chapters").putExtra("author", "Ana Autora")
            .putExtra("checkout_id", 7).putExtra("chapter", 0).putExtra("progress", 0L).putExtra("is_audio", audio)
        // setup() takes the activity through create, start, resume and visible, so the fragment's
        // views exist when start returns.
        return Robolectric.buildActivity(MediaPlayerActivity::class.java, intent).setup().get().also { activity = it }
    }

    @Test
    fun audioLoanOpensTheAudioPlayer() {
        val screen = start(audio = true)
        // single() fails the test if the activity holds no fragment or more than one.
        val fragment = screen.supportFragmentManager.fragments.single() as AudioPlayerFragment
        // Both the three chapters and a connected player must be in place before the labels are
        // read.
        idleUntil("chapter shown") { currentVm().chaptersState.value.chapters.size == 3 && currentVm().state.value.player != null }
        val root = fragment.requireView()
        assertEquals("Three Chapters", root.findViewById<TextView>(R.id.title).text.toString())
        // Chapter index 0 is shown as Chapter 1: the label is the index plus one, as the last
        // check in this test also assumes.
        assertEquals("Chapter 1", root.findViewById<TextView>(R.id.chapter_label).text.toString())

        val player = currentVm().state.value.player!!
        // Compared with playWhenReady below: the click must flip the requested play state,
        // whichever way it started.
        val wasPlaying = player.isPlaying
        root.findViewById<ImageButton>(R.id.play_pause).performClick()
        idleUntil("play/pause toggled") { player.playWhenReady != wasPlaying }
        currentVm().pause()
        // Pausing must clear FLAG_KEEP_SCREEN_ON from the window; the infix and binds tighter than
        // ==, so the masked flag is what is compared with 0.
        idleUntil("screen may sleep") { screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0 }
        root.findViewById<ImageButton>(R.id.previous).performClick()
        root.findViewById<ImageButton>(R.id.next).performClick()
        // After previous then next, the index depends on where the player was, so the label is
        // compared with the player's own current index rather than a fixed chapter.
        idleUntil("next chapter shown") { root.findViewById<TextView>(R.id.chapter_label).text.toString() == "Chapter ${player.currentMediaItemIndex + 1}" }
    }

    @Test
    fun aRecreatedVideoPlayerKeepsItsPlayer() {
        val screen = start(audio = false)
        idleUntil("player") { currentVm().state.value.player != null }
        val first = currentVm().state.value.player
        // recreate builds a new activity; the wait passes only once the view model holds a player
        // other than the first one.
        screen.recreate()
        idleUntil("the new screen's player") { currentVm().state.value.player.let { it != null && it !== first } }
        // Two seconds of main-looper time let the new controller finish connecting before
        // isConnected is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue((currentVm().state.value.player as MediaController).isConnected)
    }

    @Test
    fun videoLoanOpensTheVideoPlayerWithItsMenus() {
        val screen = start(audio = false)
        val fragment = screen.supportFragmentManager.fragments.single() as VideoPlayerFragment
        val root = fragment.requireView()
        idleUntil("player attached") { root.findViewById<PlayerView>(R.id.player_view).player != null }
        assertFalse(currentVm().state.value.isAudio)
        // Paused, so the chapter does not end (and end the timer) before the label is checked.
        currentVm().pause()

        root.findViewById<View>(R.id.sleep_timer_icon).performClick()
        idleUntil("timer dialog") { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // count - 2 picks the second item from the end, which the next wait shows is the option
        // that ends the timer with the chapter.
        dialog.listView.performItemClick(null, dialog.listView.count - 2, 0)
        idleUntil("timer to chapter end") { currentVm().timerState.value.endsWithChapter }
        idleUntil("timer label") { root.findViewById<View>(R.id.sleep_timer_label).visibility == View.VISIBLE }
    }

    @Test
    fun playbackErrorShowsTheDialogAndAcceptingClosesThePlayer() {
        library.serveOverHttp()
        // With the media served over HTTP and keep-alive disabled, playback fails here, and the
        // test expects that failure to appear as the Wi-Fi-lost message.
        ReaderRepository(app).setKeepAliveDisabled(true)
        val screen = start(audio = true)
        idleUntil("error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.ERROR_WIFI_LOST), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Accepting must both finish the activity and clear the view model's error flag.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil("closed") { screen.isFinishing }
        assertTrue(!currentVm().state.value.hasError)
    }
}
