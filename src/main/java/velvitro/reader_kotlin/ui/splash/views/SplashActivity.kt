/*
 * Decides at start between MainActivity and the sign-in form. Signing in runs as one sequence:
 * load the library list, choose the client library, log in, store the session fields, then fetch
 * and store the client configuration. Any exception in that sequence is returned rather than
 * thrown. The caller then clears the session and shows messageFor's text. The binding is null
 * until showForm runs, and the form helpers do nothing before then.
 */
package velvitro.reader_kotlin.ui.splash.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentBasicLoginFormBinding
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import information.InformationActivity
import information.InformationPage
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import libraries.LibraryListCallback
import libraries.LibraryService
import librarymodel.LibraryItem
import libraryload.LibraryLoadSubscriber
import network.RetrofitProvider
import org.koin.android.ext.android.inject
import settings.LanguageSettings
import velvitro.reader.main.view.intents.DeactivateUserIntent
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.ui.main.MainActivity

/**
 * The app's start. With a stored session it opens MainActivity (signing in again in the
 * background with the stored password, so the session can be renewed later). Without one, or
 * when opened to sign out, it shows the basic sign-in form: the library list is loaded and saved,
 * the user signs in to the app's library, its configuration is fetched and saved, and MainActivity
 * opens with action "action_user_logged".
 */
class SplashActivity : AppCompatActivity() {

    private val sessionStore: SessionStore by inject()
    private val settings: LanguageSettings by inject()
    private val readerApi: ReaderApi by inject()
    private var binding: FragmentBasicLoginFormBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either sign-out action counts. The session is cleared first, so the form opens even for
        // a user who was signed in.
        val signedOut = intent?.action == splashAction || intent?.action == DeactivateUserIntent.ACTION
        if (signedOut) sessionStore.clearSession()
        if (!signedOut && sessionStore.isUserLoggedIn()) {
            if (sessionStore.isAutoLogin()) {
                lifecycleScope.launch {
                    val error = signIn(sessionStore.userName, String(settings.password))
                    // A null error is not a KRSResponseException, so both success and non-server
                    // failures, such as being offline, open MainActivity with the old session.
                    if (error !is KRSResponseException) return@launch openMain(null)
                    sessionStore.clearSession()
                    showForm(messageFor(error))
                }
            } else {
                // Without autologin the stored session is used as it is, with no network call.
                openMain(null)
            }
            return
        }
        // The extra carries a deactivation reason. On a plain start it is null and the error line
        // stays hidden.
        showForm(intent?.getStringExtra(DeactivateUserIntent.EXTRA_MESSAGE))
    }

    private fun showForm(message: String?) {
        val form = FragmentBasicLoginFormBinding.inflate(layoutInflater)
        binding = form
        setContentView(form.root)
        form.loginUser.setText(sessionStore.userName)
        showError(message)
        form.loginButton.setOnClickListener { onSignInClicked() }
        form.root.findViewById<View>(R.id.login_create_account)
            .setOnClickListener { InformationActivity.start(this, InformationPage.CREATE_ACCOUNT) }
        form.root.findViewById<View>(R.id.login_forgot_password)
            .setOnClickListener { InformationActivity.start(this, InformationPage.FORGOT_PASSWORD) }
    }

    private fun onSignInClicked() {
        // Taps before showForm do nothing.
        val form = binding ?: return
        val user = form.loginUser.text.toString().trim()
        // Not trimmed, unlike the user name, so spaces count as characters.
        val password = form.loginPassword.text.toString()
        if (user.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.LOGIN_ERROR_EMPTY_FIELDS))
            return
        }
        showError(null)
        setBusy(true)
        lifecycleScope.launch {
            val error = signIn(user, password)
            setBusy(false)
            // Only a fresh sign-in passes ACTION_USER_LOGGED. The stored-session paths pass no
            // action.
            if (error == null) return@launch openMain(ACTION_USER_LOGGED)
            // Clears the session even when the failure came after login had already written its
            // fields.
            sessionStore.clearSession()
            showError(messageFor(error))
        }
    }

    /**
     * Signs in: library list, login, configuration. Returns the error, or null when signed in.
     */
    private suspend fun signIn(user: String, password: String): Throwable? {
        // The flag is raised before the first request and lowered in finally, so it drops on every
        // exit.
        VelvitroApp.setLoginInProgress(true)
        return try {
            chooseLibrary(loadLibraries())
            // The chosen library's position in the stored list. When it is absent the value is -1,
            // which is sent as null.
            val index = sessionStore.clientLibraries.indexOfFirst { it.libraryId == sessionStore.clientLibrary.libraryId }
            val login = readerApi.login(user, password, clientId(), index.takeIf { it >= 0 })
            sessionStore.setUserId(login.userId)
            sessionStore.setUserName(user)
            sessionStore.setPassword(password)
            // All session fields are written before the configuration fetch, so a failure there
            // leaves them stored until the caller clears the session.
            sessionStore.saveLoginOtk(login)
            sessionStore.setSessionId(login.sessionId)
            sessionStore.setProfileUrl(login.profileUrl)
            sessionStore.putString("displayName", login.displayName)
            sessionStore.setLastLoginDate(System.currentTimeMillis())
            login.loginToken?.let { settings.setLoginToken(it) }
            sessionStore.extendSession()
            val configuration = readerApi.getClientConfiguration(clientId(), settings.languageCode, appVersion())
            sessionStore.setClientConfiguration(configuration)
            null
        } catch (e: Exception) {
            e
        } finally {
            VelvitroApp.setLoginInProgress(false)
        }
    }

    /** The server's library list, saved by LibraryLoadSubscriber. */
    private suspend fun loadLibraries(): List<LibraryItem> = suspendCancellableCoroutine { continuation ->
        val service = RetrofitProvider.getInstance().defaultRetrofit.create(LibraryService::class.java)
        // Exactly one of the two callbacks resumes the coroutine. A load error becomes an
        // IOException, which messageFor shows as no connection.
        service.getLibraries(mapOf("query" to "")).subscribe(LibraryLoadSubscriber(object : LibraryListCallback {
            override fun onLibrariesLoaded(libraries: List<LibraryItem>) = continuation.resume(libraries)

            override fun onLoadError() = continuation.resumeWithException(IOException("library list"))
        }))
    }

    /** The app's own library (R.string.libraryId) from the list, else the first one. */
    private fun chooseLibrary(libraries: List<LibraryItem>) {
        // The id is looked up in the session's stored client libraries, not in the list just
        // loaded. The loaded list only needs to be non-empty.
        val libraryId = getString(R.string.libraryId)
        val library = sessionStore.clientLibraries.firstOrNull { it.libraryId == libraryId }
            ?: sessionStore.clientLibraries.firstOrNull()
        // An empty loaded list or stored list leaves the previous client library in place.
        if (libraries.isNotEmpty() && library != null) sessionStore.saveClientLibrary(library)
    }

    private fun messageFor(error: Throwable): String = when {
        // Two known codes get their own text. For example, KRS-3 shows KB_LOGIN_ERROR_KRS3.
        error is KRSResponseException && error.code == "KRS-1" -> getString(R.string.KB_LOGIN_ERROR_KRS1)
        error is KRSResponseException && error.code == "KRS-3" -> getString(R.string.KB_LOGIN_ERROR_KRS3)
        // Other server errors show the server's message when it has one.
        error is KRSResponseException || error is ResponseException -> error.localizedMessage
            ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
        error is IOException -> getString(R.string.ERROR_NO_INTERNET_CONNECTION)
        else -> getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
    }

    private fun showError(message: String?) {
        val form = binding ?: return
        form.loginError.text = message
        // Null or empty hides the line, so showError(null) clears a previous error.
        form.loginError.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setBusy(busy: Boolean) {
        val form = binding ?: return
        form.loginButton.isEnabled = !busy
        form.loginButton.text = getString(if (busy) R.string.LOGIN_SIGNING_IN else R.string.LOGIN_BUTTON)
        form.loginProgress.visibility = if (busy) View.VISIBLE else View.GONE
    }

    private fun openMain(action: String?) {
        // A null action starts MainActivity with no action. finish removes the splash screen from
        // the back stack.
        startActivity(Intent(this, MainActivity::class.java).setAction(action))
        finish()
    }

    /**
     * An empty customClientId resource falls back to "app".
     */
    private fun clientId(): String = getString(R.string.customClientId).ifEmpty { "app" }

    /**
     * A missing package info or version name gives an empty version, so the sign-in does not fail
     * on it.
     */
    private fun appVersion(): String =
        runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: ""

    companion object {
        /** Opens the splash to sign in again after the user signed out. */
        const val splashAction = "action_user_logout"

        /** Tells MainActivity a user has just signed in. */
        const val ACTION_USER_LOGGED = "action_user_logged"

        /**
         * Lets Java callers get the sign-out action through a static method.
         */
        @JvmStatic
        fun intentAction(): String = splashAction
    }
}
