/*
 * Clears the stored session and the cookies, then restarts at SplashActivity with the message.
 */
package velvitro.reader.main.view.intents

import android.content.Context
import android.content.Intent
import app.reader.store.SessionStore
import network.CookieManagerHelper
import org.koin.java.KoinJavaComponent
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

/**
 * Signs the user out when the server ended the session, and opens the sign-in (SplashActivity, in
 * a new task) with [message]. With [cleanRetry] the user name is forgotten too, so the form opens
 * empty.
 */
class DeactivateUserIntent(
    private val context: Context,
    private val message: String? = null,
    private val cleanRetry: Boolean = false
) {

    fun launch() {
        val sessionStore = KoinJavaComponent.get<SessionStore>(SessionStore::class.java)
        // The session is ended first, then the refresh token and login data are cleared; the user
        // name stays unless cleanRetry is set.
        sessionStore.onSessionExpired()
        sessionStore.clearRefreshToken()
        sessionStore.clearLoginData()
        if (cleanRetry) sessionStore.setUserName("")
        CookieManagerHelper.clearCookies()
        // CLEAR_TASK drops every activity of the task, so back cannot return to a signed-in
        // screen; NEW_TASK lets any context start it.
        val intent = Intent(context, SplashActivity::class.java)
            .setAction(ACTION)
            .putExtra(EXTRA_MESSAGE, message)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    companion object {
        /**
         * ACTION marks the start as a sign-out, and EXTRA_MESSAGE carries the message, which may
         * be null.
         */
        const val ACTION = "action_user_error_token"
        const val EXTRA_MESSAGE = "deactivate_user_intent_message"
    }
}
