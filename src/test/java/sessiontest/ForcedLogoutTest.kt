/*
 * Checks how a session ends in three cases: the server drops every session and token of a disabled
 * account, a login replay is refused, or the user logs out. Each test signs in through
 * SessionTestSupport and then changes the server's state before the next api call. It then checks
 * what that call leaves behind in settings, the store, the server, the cookies and the started
 * activity.
 */
package sessiontest

import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import es.velvitro.savia.R
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class ForcedLogoutTest : SessionTestSupport() {

    @Test
    fun sessionEndedByTheServerSignsTheUserOut() {
        signIn()
        // A first call, so the session holds a token before the server drops it.
        runBlocking { api.getUser("u1001") }
        // the library disables the account and ends its sessions
        server.user("u1001")!!.addProperty("active", false)
        server.sessions.clear()
        // With both sessions and access tokens cleared, the next call has nothing left on the
        // server to reuse.
        server.accessTokens.clear()

        // The failure is captured rather than thrown, so the sign-out it causes can be checked.
        val error = runCatching { runBlocking { api.getUser("u1001") } }.exceptionOrNull()

        assertTrue("$error", error is IOException)
        // The user id and the access token are both reset to empty strings.
        assertEquals("", store.userId)
        assertEquals("", settings.accessToken)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, intent.component?.className)
        // The sign-out restarts SplashActivity with this action, and the splash screen then shows
        // the error.
        assertEquals("action_user_error_token", intent.action)
        // the sign-in form opens with the server's message
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val message = splash.findViewById<TextView>(R.id.login_error)
        assertEquals(View.VISIBLE, message.visibility)
        // The message shown is the server's text for a disabled account.
        assertEquals("This account has been disabled.", message.text.toString())
    }

    @Test
    fun aRefusedLoginReplayFailsWithTheServersAnswer() {
        signIn()
        // Here the sessions stay and only the access tokens are cleared, with no earlier call
        // made.
        server.user("u1001")!!.addProperty("active", false)
        server.accessTokens.clear()
        val error = runCatching { runBlocking { api.getUser("u1001") } }.exceptionOrNull()
        // The safe cast yields null for any other error, so only a ResponseException carrying 401
        // passes.
        assertEquals(401, (error as? ResponseException)?.code)
    }

    @Test
    fun logoutForgetsTheTokenAndTheCookies() {
        signIn()
        runBlocking { api.getUser("u1001") }

        // Logging out empties the local token, ends the session on the server and removes the
        // cookies for the server's address.
        runBlocking { api.logout() }

        assertEquals("", settings.accessToken)
        assertTrue(server.sessions.isEmpty())
        // Either null or empty is accepted, since CookieManager returns null when no cookie
        // remains.
        assertTrue(CookieManager.getInstance().getCookie(server.url).isNullOrEmpty())
    }
}
