/*
 * Base class for the session tests. Before each test it resets RetrofitProvider's singleton,
 * starts LibraryServer on a free port, and saves a ClientLibrary pointing at it. After each test
 * it stops the server and Koin. The settings, store and api properties look themselves up in Koin
 * on every access. The helpers sign in straight through the api or through the splash screen, read
 * the requests the server saw, and run the main looper until a condition holds.
 */
package sessiontest

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import es.velvitro.savia.AppDriver
import es.velvitro.savia.R
import org.robolectric.Robolectric
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import kotlinx.coroutines.runBlocking
import network.RetrofitProvider
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import server.LibraryServer
import settings.LanguageSettings
import velvitro.reader.domain.ClientLibrary
import velvitro.reader_kotlin.VelvitroApp

/** The stand-in server on a free port, the app pointed at it through its session store. */
abstract class SessionTestSupport {

    lateinit var server: LibraryServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val settings: LanguageSettings get() = KoinJavaComponent.get(LanguageSettings::class.java)
    val store: SessionStore get() = KoinJavaComponent.get(SessionStore::class.java)
    val api: ReaderApi get() = KoinJavaComponent.get(ReaderApi::class.java)

    @Before
    fun startServer() {
        // Clears RetrofitProvider's cached instance, so the next getInstance builds a new one
        // instead of reusing one made for an earlier test's server.
        RetrofitProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Port 0 lets the system pick a free port, and server.url carries the port it got.
        server = LibraryServer.start(0)
        settings.putClientLibrary(ClientLibrary("1", "Test library", server.url))
    }

    @After
    fun stopServer() {
        server.stop()
        // Stops Koin so the next test's application can start it again.
        stopKoin()
    }

    /** Signs "reader" in as SplashActivity does, without the screen. */
    fun signIn(user: String = "reader", password: String = "books123") = runBlocking {
        // The login-in-progress flag is raised around the call and lowered in finally, even when
        // login throws.
        VelvitroApp.setLoginInProgress(true)
        try {
            val login = api.login(user, password, "app", 0)
            // Saves the user id, name and password as the splash screen would, so later code and
            // later splash starts find a stored session.
            store.setUserId(login.userId)
            store.setUserName(user)
            store.setPassword(password)
        } finally {
            VelvitroApp.setLoginInProgress(false)
        }
    }

    /**
     * The method name is appended to LibraryServer.OPAC. For example, requests("login") reads
     * seen(OPAC + "login").
     */
    fun requests(method: String) = server.seen(LibraryServer.OPAC + method)

    /** A new user signs in on the splash screen, which opens the main screen. */
    fun signInAndOpenMain(): MainActivity {
        AppDriver.bindServices()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<EditText>(R.id.login_user).setText("reader")
        splash.findViewById<EditText>(R.id.login_password).setText("books123")
        splash.findViewById<View>(R.id.login_button).performClick()
        // The splash screen's first started intent is the one that opens the main screen.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity as Intent).setup().get()
    }

    /** Runs the main looper until [done] holds (the calls run on other threads), 10 s at most. */
    fun waitFor(done: () -> Boolean) {
        // The deadline is 10 000 ms from now. Reaching it does not fail the test, so callers
        // assert afterwards.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // idle runs what other threads have posted to the main looper. The 20 ms sleep gives
            // those threads time to post.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A final idle runs work posted just as the condition turned true. It also means waitFor {
        // true } works as a single looper flush.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
