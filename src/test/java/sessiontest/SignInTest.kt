/*
 * Tests the splash screen's sign-in form against the local server. A good sign-in opens
 * MainActivity, stores the user, cookies, library list and configuration, and sends the app's
 * headers. The tests also cover a restart with a stored session, a wrong password, an empty field,
 * and no server. type() fills both fields and taps the button, and error() reads the form's error
 * text.
 */
package sessiontest

import android.view.View
import android.webkit.CookieManager
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SignInTest : SessionTestSupport() {

    private fun type(activity: SplashActivity, user: String, password: String) {
        // Lookups go through the login button's root view, so they search the whole window tree.
        val form = activity.window.decorView.findViewById<View>(R.id.login_button).rootView
        form.findViewById<android.widget.EditText>(R.id.login_user).setText(user)
        form.findViewById<android.widget.EditText>(R.id.login_password).setText(password)
        form.findViewById<View>(R.id.login_button).performClick()
    }

    private fun error(activity: SplashActivity) = activity.findViewById<android.widget.TextView>(R.id.login_error)

    @Test
    fun newUserSignsInAndMainScreenOpens() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        type(activity, "reader", "books123")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // MainActivity is started with the action_user_logged action, and the user id stored is
        // the server's "u1001".
        assertEquals("action_user_logged", next.action)
        assertEquals("u1001", store.userId)
        // the login went out with the app's headers, and its cookies were kept
        assertTrue(requests("login").first().body.contains("\"username\":\"reader\""))
        val login = requests("login").first().headers
        // The recorded header map is read with lower-case names.
        assertEquals("5", login["api-version"])
        assertEquals("5.1.5(5105)", login["app-build"])
        assertTrue(login["user-agent"]!!.startsWith("Savia/"))
        // The session cookie sits in the WebView CookieManager under the server URL, and its saved
        // expiry is in the future.
        assertTrue(CookieManager.getInstance().getCookie(server.url).contains("OPACSESSION="))
        assertTrue(settings.getLong("cookieExpiration") > System.currentTimeMillis())
        // library list and configuration saved; the configuration call carried a bearer token
        assertEquals(2, store.clientLibraries.size)
        assertEquals("Savia Public Library", store.configuration?.libraryName)
        // A length over 20 only shows that a bearer token was present, without tying the test to
        // its value.
        assertTrue(requests("getClientConfiguration").last().headers["authorization"]!!.length > 20)
    }

    @Test
    fun storedSessionOpensTheMainScreen() {
        // signIn has already sent one login request, so a count above one shows the splash screen
        // sent its own.
        signIn()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(requests("login").size > 1) // signed in again with the stored password
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStays() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        type(activity, "reader", "wrong")
        waitFor { error(activity).visibility == View.VISIBLE }

        assertEquals(activity.getString(R.string.KB_LOGIN_ERROR_KRS1), error(activity).text.toString())
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // A failed sign-in leaves the user id as the empty string.
        assertEquals("", store.userId)
    }

    @Test
    fun emptyFieldShowsTheErrorWithoutCallingTheServer() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // No waitFor is used: the empty-field check answers at once on the tap.
        type(activity, "reader", "")

        assertEquals(activity.getString(R.string.LOGIN_ERROR_EMPTY_FIELDS), error(activity).text.toString())
        // The server saw no request at all.
        assertTrue(server.seen.isEmpty())
    }

    @Test
    fun noServerShowsNoConnection() {
        // With the server stopped, the request fails and the form shows the no-connection message.
        server.stop()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        type(activity, "reader", "books123")
        waitFor { error(activity).visibility == View.VISIBLE }

        assertEquals(activity.getString(R.string.ERROR_NO_INTERNET_CONNECTION), error(activity).text.toString())
    }
}
