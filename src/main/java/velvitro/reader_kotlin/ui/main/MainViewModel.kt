/*
 * Keeps the main screen's pending start-up work and deep-link targets as flags and ids in one
 * MainState StateFlow. Bookshelf and home links travel as MainEvent values on a SharedFlow
 * instead. The screen acts on a flag or id, then calls the matching method here to clear it, often
 * after the outcome is saved in SessionStore. onCreateView runs the start-up checks;
 * goingToForeground repeats the login and device checks. The device check runs in viewModelScope,
 * so it may change the state after the other flags are set.
 */
package velvitro.reader_kotlin.ui.main

import android.content.Context
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import configuration.LibraryConfiguration
import configuration.UserSettings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the main screen's start-up steps from the stored session and the library's
 * configuration, one step per emission (MainActivity handles the first that applies and reports
 * back), and turns deep links into the record, search, list or catalog to open.
 */
class MainViewModel(
    private val context: Context,
    private val sessionStore: SessionStore,
    private val readerApi: ReaderApi,
) : ViewModel() {

    /**
     * One-off navigations; unlike state fields, they are consumed by resetting the replay cache.
     */
    sealed class MainEvent {
        object Bookshelf : MainEvent()
        object Home : MainEvent()
    }

    /**
     * Empty ids and a null searchParams mean no pending link; deviceLinked starts true, so no
     * deactivation alert shows before the check has answered.
     */
    data class MainState(
        val logoutMessage: String = "",
        val openSplash: Boolean = false,
        val deviceLinked: Boolean = true,
        val showIntroduction: Boolean = false,
        val openChangePassword: Boolean = false,
        val showWhatsNew: Boolean = false,
        val showOnboarding: Boolean = false,
        val hideIntroduction: Boolean = false,
        val recordId: String = "",
        val searchParams: String? = null,
        val listId: String = "",
        val catalogId: String = "",
        val showErrorAlert: Boolean = false,
        val configuration: LibraryConfiguration? = null,
    ) {
        fun shouldOpenSplash(): Boolean = openSplash
        fun isDeviceLinked(): Boolean = deviceLinked
        fun shouldShowIntroduction(): Boolean = showIntroduction
        fun shouldOpenChangePassword(): Boolean = openChangePassword
        fun shouldShowWhatsNew(): Boolean = showWhatsNew
        fun shouldShowOnboarding(): Boolean = showOnboarding
        fun shouldHideIntroduction(): Boolean = hideIntroduction
        fun recordId(): String = recordId
        fun searchParams(): String? = searchParams
        fun listId(): String = listId
        fun catalogId(): String = catalogId
        fun shouldShowErrorAlert(): Boolean = showErrorAlert
    }

    private val _state = MutableStateFlow(MainState(configuration = sessionStore.configuration))
    val state: StateFlow<MainState> = _state.asStateFlow()

    /**
     * replay = 1 keeps the last event for a collector that arrives later, such as the screen after
     * a link read in onCreateView, and hands it to each new collector until onNavigationDone
     * clears it.
     */
    private val _navigationState = MutableSharedFlow<MainEvent>(replay = 1)
    val navigationState: SharedFlow<MainEvent> = _navigationState.asSharedFlow()

    /**
     * Set only by malfunctionAlreadyShownInLogin and never reset, so after that no failed device
     * check asks for the alert.
     */
    private var malfunctionShown = false

    /**
     * The long version code cut to Int and read once, for comparison with the stored code in the
     * what's-new step.
     */
    private val appVersionCode: Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    /**
     * Called once per launch with the launch intent's link, if any.
     */
    fun onCreateView(isNotificationIntent: Boolean, dataString: String?) {
        // Links from notification intents are left alone; a link is parsed before the checks, so
        // its target is already in the state beside the first flags.
        if (!isNotificationIntent && dataString != null) onDeepLink(dataString)
        checkStartup()
    }

    private fun checkStartup() {
        if (!sessionStore.isUserLoggedIn()) {
            // When logged out, only the splash is asked for and the other checks are skipped.
            _state.update { it.copy(openSplash = true) }
            return
        }
        val lastVersion = sessionStore.getLastVersionCode()
        // A launch that finds no stored version saves the current one and shows no what's-new;
        // with 41 stored and an app at 42, what's-new shows until onWhatsNewDismiss stores 42.
        if (lastVersion == null) sessionStore.setLastVersionCode(appVersionCode)
        val configuration = sessionStore.configuration
        _state.update {
            it.copy(
                configuration = configuration,
                showIntroduction = configuration?.introductionEnabled == true && sessionStore.userSettings?.introShown != true,
                openChangePassword = sessionStore.getLoginOtk()?.mustChangePassword == true,
                showWhatsNew = lastVersion != null && lastVersion < appVersionCode,
                showOnboarding = configuration?.onboardingEnabled == true && !sessionStore.isTutorialShown(),
            )
        }
        checkDeviceLinked()
    }

    /**
     * The device is unlinked when the user's activated devices list it as inactive. A failed check
     * asks for the error alert unless the sign-in screen already showed one.
     */
    private fun checkDeviceLinked() = viewModelScope.launch {
        // Without a stored device id no check is made, and deviceLinked keeps its value.
        val deviceId = sessionStore.getDeviceId() ?: return@launch
        try {
            val devices = readerApi.getActivatedDevices(sessionStore.userId, sessionStore.clientLibrary.libraryId)
            val device = devices.firstOrNull { it.deviceId == deviceId }
            // A device missing from the list counts as linked; only one listed as inactive sets
            // false.
            _state.update { it.copy(deviceLinked = device == null || device.active) }
        } catch (e: Exception) {
            // Any failure lands here; deviceLinked is left as it was.
            _state.update { it.copy(showErrorAlert = !malfunctionShown) }
        }
    }

    /**
     * Library links: /record/{id} (or ?id={id}), /search?{params}, /list/{id}, /catalog/{id},
     * /bookshelf and /home.
     */
    fun onDeepLink(dataString: String) {
        val uri = Uri.parse(dataString)
        val segments = uri.pathSegments
        val first = segments.firstOrNull().orEmpty()
        val second = segments.getOrNull(1).orEmpty()
        // The first matching branch wins, so the id query is only a fallback: a path of just
        // record with a query id of 7 falls through to the last branch and sets recordId 7. Links
        // matching nothing change nothing.
        when {
            first == "record" && second.isNotEmpty() -> _state.update { it.copy(recordId = second) }
            // The query is kept encoded, and is "" for a search link without one, which still
            // differs from null.
            first == "search" -> _state.update { it.copy(searchParams = uri.encodedQuery.orEmpty()) }
            first == "list" && second.isNotEmpty() -> _state.update { it.copy(listId = second) }
            first == "catalog" && second.isNotEmpty() -> _state.update { it.copy(catalogId = second) }
            first == "bookshelf" -> _navigationState.tryEmit(MainEvent.Bookshelf)
            first == "home" -> _navigationState.tryEmit(MainEvent.Home)
            uri.getQueryParameter("id") != null -> _state.update { it.copy(recordId = uri.getQueryParameter("id")!!) }
        }
    }

    fun onDeepLinkNavigationDone() {
        // All four targets are cleared together, whichever one was used.
        _state.update { it.copy(recordId = "", searchParams = null, listId = "", catalogId = "") }
    }

    fun onNavigationDone() {
        _navigationState.resetReplayCache()
    }

    /**
     * The server or the user ended the session: the message is shown, then the splash opens.
     */
    fun userLogout(message: String?) {
        // The session is cleared first in both cases.
        sessionStore.clearSession()
        // With a message only logoutMessage is set; openSplash stays as it was.
        if (message.isNullOrEmpty()) _state.update { it.copy(openSplash = true) }
        else _state.update { it.copy(logoutMessage = message) }
    }

    fun logoutDialogShown() {
        _state.update { it.copy(logoutMessage = "") }
    }

    fun navigationToSplashCompleted() {
        _state.update { it.copy(openSplash = false) }
    }

    fun onAcceptDeviceDeactivation() {
        userLogout(null)
    }

    fun onDeactivationAlertShown() {
        // Back to the default, so the same state does not show the alert again.
        _state.update { it.copy(deviceLinked = true) }
    }

    fun onShowIntroductionDone(shouldShow: Boolean) {
        // Starts from default settings when none are stored, so introShown is saved either way.
        sessionStore.saveIntro((sessionStore.userSettings ?: UserSettings()).copy(introShown = true))
        _state.update { it.copy(showIntroduction = false, hideIntroduction = false) }
    }

    fun onIntroductoryIsClosed() {
        _state.update { it.copy(hideIntroduction = true) }
    }

    fun navigationToChangePasswordCompleted() {
        _state.update { it.copy(openChangePassword = false) }
    }

    fun onChangePasswordCompleted() {
        // Only a stored login OTK is updated; openChangePassword itself is cleared by
        // navigationToChangePasswordCompleted.
        sessionStore.getLoginOtk()?.let { sessionStore.saveLoginOtk(it.copy(mustChangePassword = false)) }
    }

    fun onWhatsNewDismiss() {
        // The stored code now equals the app's, so the next launch shows no what's-new.
        sessionStore.setLastVersionCode(appVersionCode)
        _state.update { it.copy(showWhatsNew = false) }
    }

    fun onOnboardingNavigationDone() {
        _state.update { it.copy(showOnboarding = false) }
    }

    fun malfunctionAlreadyShownInLogin() {
        malfunctionShown = true
        _state.update { it.copy(showErrorAlert = false) }
    }

    /**
     * Back from the background, the session is checked again: it may have ended meanwhile.
     */
    fun goingToForeground() {
        // A logged-out session asks for the splash; a live one repeats only the device check, not
        // the other start-up steps.
        if (!sessionStore.isUserLoggedIn()) _state.update { it.copy(openSplash = true) }
        else checkDeviceLinked()
    }

    fun goingToBackground() {
        // Only stores the time; nothing here reads it.
        sessionStore.setTimestamp(System.currentTimeMillis())
    }
}
