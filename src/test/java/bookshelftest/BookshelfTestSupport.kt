/*
 * Supplies the bookshelf tests with a BookshelfViewModel from Koin and with helpers built on
 * SessionTestSupport's requests, waitFor and app. loaded() counts the getLoans calls before it
 * asks for loans, so only a fresh answer ends the wait. onNetwork swaps the active network that
 * Robolectric's connectivity manager reports. waitWithClock advances the main looper's clock
 * between checks, so posted and delayed work can run while a test waits.
 */
package bookshelftest

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import sessiontest.SessionTestSupport
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import java.time.Duration

/** The signed-in demo user's bookshelf on the stand-in server. */
abstract class BookshelfTestSupport : SessionTestSupport() {

    fun bookshelf(): BookshelfViewModel = KoinJavaComponent.get(BookshelfViewModel::class.java)

    /** Loads the loans and waits for the answer: a Loaded state or an error. */
    fun BookshelfViewModel.loaded(): BookshelfViewModel.ViewState {
        val asked = requests("getLoans").size
        loadLoans()
        // && binds tighter than ||, so an error dialog ends the wait on its own. A Loaded state
        // ends it only once getLoans has been called again, which keeps the Loaded state from an
        // earlier load from ending the wait too early.
        waitFor { showErrorDialog.value != null || requests("getLoans").size > asked && viewState.value is BookshelfViewModel.ViewState.Loaded }
        // Also returned when the wait ended on an error, so callers see whatever state the error
        // left, such as Idle.
        return viewState.value
    }

    /**
     * first throws NoSuchElementException when no item has that record id.
     */
    fun BookshelfViewModel.item(recordId: String) = items.first { it.recordId == recordId }

    /**
     * The info reports CONNECTED with the given type, such as TYPE_WIFI or TYPE_MOBILE, so code
     * that reads the active network sees that kind of connection.
     */
    fun onNetwork(type: Int) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
    )

    /** Like waitFor, but the main looper's clock moves on (delayed retries run), 60 s of it at most. */
    fun waitWithClock(done: () -> Boolean) {
        // 600 rounds of 100 ms of looper time give at most 60 s. The 10 ms real sleep gives
        // background threads time to finish. If done never holds, the loop ends after the last
        // round without failing.
        repeat(600) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
