/*
 * Gives player tests of the AudioEngine-backed loan a shared set-up. Before each test it shortens
 * the loan's chapters in the server data, signs in, binds the services and starts recording every
 * engine event into events. After each test it stops the engine and cancels the sleep timer.
 * openFromBookshelf follows the bookshelf's opening path and builds the player activity from the
 * intent that path starts. It then blocks until three chapters are listed and the latest engine
 * event is PLAYING, so every test begins from a playing book.
 */
package findaway

import android.app.NotificationManager
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import es.velvitro.savia.AppDriver
import es.velvitro.savia.R
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.PlaybackEvent
import launcher.LoanRecordOpener
import model.BookId
import playback.SleepTimer
import org.junit.After
import org.junit.Before
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import reading.Loan
import sessiontest.SessionTestSupport
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import velvitro.reader_kotlin.ui.mediaplayer.views.MediaPlayerActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The reader signed in on the stand-in server with its Findaway loan (record r2009, chapters made
 * short here: 3 s, 60 s and 3 s), the app's services bound as Android would, and what the
 * AudioEngine reported kept in [events].
 */
abstract class FindawayTestSupport : SessionTestSupport() {

    /**
     * Copy-on-write, so the subscription can append while a test reads the list or takes its last
     * elements. It is never cleared, so it holds every event of the test in order.
     */
    val events = CopyOnWriteArrayList<PlaybackEvent>()
    /**
     * Null until openFromBookshelf has run; vm and position throw before that.
     */
    var activity: MediaPlayerActivity? = null

    @Before
    fun findawayLoan() {
        val chapters = server.data.getAsJsonObject("media").getAsJsonObject("r2009").getAsJsonArray("chapters")
        // Overwrites seconds on the first three chapter objects in place; an array with fewer than
        // three chapters throws here.
        listOf(3, 60, 3).forEachIndexed { i, seconds -> chapters[i].asJsonObject.addProperty("seconds", seconds) }
        signIn()
        AppDriver.bindServices()
        // getInstance()!! throws if no engine instance exists at this point.
        AudioEngine.getInstance()!!.playbackEngine.events().subscribe { events += it }
    }

    @After
    fun stopPlaying() {
        AudioEngine.getInstance()!!.playbackEngine.stop()
        SleepTimer.cancelTimer(true)
        waitFor { true }
    }

    val vm: MediaPlayerViewModel get() = activity!!.getViewModel()

    /** The player's position in its chapter (ms). */
    val position: Long get() = vm.progressUiState.value.position

    /** Opens the loan as the bookshelf does (LoanRecordOpener), and waits for it to play. */
    fun openFromBookshelf(): MediaPlayerActivity {
        val json = server.data.getAsJsonObject("loans").getAsJsonArray("u1001").first { it.asJsonObject.get("recordId").asString == "r2009" }
        val shelf = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Savia) }.create().get()
        // The Loan is parsed with Gson from the server's loan JSON. The intent that open starts
        // from the shelf activity is taken from the shelf's shadow on the next line and used to
        // build the player, as the system would.
        LoanRecordOpener(shelf, KoinJavaComponent.get(analytics.AnalyticsTracker::class.java)).open(BookId(Gson().fromJson(json, Loan::class.java)), false)
        val intent: Intent = shadowOf(shelf).nextStartedActivity
        activity = Robolectric.buildActivity(MediaPlayerActivity::class.java, intent).setup().get()
        // lastEvent looks only at the latest event, so an earlier PLAYING followed by any other
        // event does not satisfy this wait.
        waitFor { vm.chaptersState.value.chapters.size == 3 && lastEvent() == PlaybackEvent.PLAYING }
        return activity!!
    }

    fun lastEvent(): Int? = events.lastOrNull()?.code

    fun waitUntil(what: String, done: () -> Boolean) {
        waitFor(done)
        // done is checked again after waitFor, so a timeout becomes an AssertionError naming what
        // and the codes of the last five engine events.
        if (!done()) throw AssertionError("timed out waiting for $what; engine said ${events.takeLast(5).map { it.code }}")
    }

    /** The service's notification (id 42). */
    fun notification() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(42)
}
