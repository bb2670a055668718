/*
 * Holds the account screen's state in LiveData and runs its server calls in coroutines on the
 * dispatcher passed to ScopedViewModel. Each action sets viewState to Loading, calls ReaderApi,
 * then ends Idle or with the Error that errorState builds, so one observer handles the spinner and
 * the failures of every call. A photo change bumps photoVersion and fires loadUserPhoto so the
 * photo view reads the stored file again, and the menu is rebuilt whenever groups become known.
 * logOut and deactivateDevice answer through ProfileActions, while deleteAccount posts its final
 * state through the caller's Executor.
 */
package velvitro.reader_kotlin.ui.user.viewmodels

import account.AccountMenuItem
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.deactivate.DeactivateLauncher
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import util.Event
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import picture.ProfilePicture
import profile.ProfileActions
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.devicesmanagement.view.DeactivateActivity
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi

/**
 * The account screen's state: the signed-in user, the photo, the menu (AccountSettings'
 * buildAccountMenuItems) and the account's actions on the server: sign out, delete the account,
 * delete the photo, deactivate this device. Shared by MainActivity and the account screen.
 */
class UserAccountViewModel(
    val sessionStore: SessionStore,
    private val readerApi: ReaderApi,
    uiDispatcher: CoroutineDispatcher
) : ScopedViewModel(uiDispatcher) {

    /**
     * Error carries whether the session has ended and the server's refusal text, which is null
     * when the screen should fall back to its generic message.
     */
    sealed class ViewState {
        data class Error(val isLoggedOut: Boolean, val message: String?) : ViewState()
        object Loading : ViewState()
        object Idle : ViewState()
    }

    /**
     * Starts Idle, so an observer attached before any call shows no spinner.
     */
    private val _viewState = MutableLiveData<ViewState>(ViewState.Idle)
    val viewState: LiveData<ViewState> = _viewState

    /** The id of the menu row the user chose (MenuOption ids), once. */
    private val _selectedMenuOption = MutableLiveData<Event<Int>>()
    val selectedMenuOption: LiveData<Event<Int>> = _selectedMenuOption

    /** True once the user's photo is in place (or known to be none). */
    private val _loadUserPhoto = MutableLiveData<Event<Boolean>>()
    val loadUserPhoto: LiveData<Event<Boolean>> = _loadUserPhoto

    private val _menuItems = MutableLiveData<List<AccountMenuItem>>(emptyList())
    val menuItems: LiveData<List<AccountMenuItem>> = _menuItems

    private val _displayName = MutableLiveData("")
    val displayName: LiveData<String> = _displayName

    /** The e-mail, or the library card when there is none. */
    private val _userDetail = MutableLiveData("")
    val userDetail: LiveData<String> = _userDetail

    /** Changes whenever the stored photo changes, so the photo view reads it again. */
    private val _photoVersion = MutableLiveData(0)
    val photoVersion: LiveData<Int> = _photoVersion

    /** The colour of the progress bar while the session closes (0: the theme's). */
    private val _progressColor = MutableLiveData(0)
    val progressColor: LiveData<Int> = _progressColor

    /** The groups the user manages, handed to the groups screen; null until known. */
    var userGroups: UserGroupsUi? = null
        private set

    /**
     * Kept so buildMenu can use the host's wish again once groups arrive from the server.
     */
    private var showGroup = false

    /**
     * Shows the stored user at once, then the server's profile, photo and groups. The groups row
     * shows when [showGroup] asks for it or the user manages groups.
     */
    fun loadData(showGroup: Boolean, userGroups: UserGroupsUi?) {
        // Both are stored before buildMenu, which reads them, so the menu shows at once with
        // whatever is already known.
        this.showGroup = showGroup
        this.userGroups = userGroups
        buildMenu()
        // The stored name fills the header while the profile request runs; a missing name shows as
        // empty.
        _displayName.value = sessionStore.getDisplayName().orEmpty()
        _viewState.value = ViewState.Loading
        job = launch {
            // The whole try is the value assigned: Idle when every call succeeds, otherwise
            // errorState's Error. The first failing call skips the ones after it, so a failed
            // photo download also leaves the groups unfetched.
            _viewState.value = try {
                val userId = sessionStore.userId
                val user = readerApi.getUserProfile(userId)
                // Empty fields fall back: a profile with an empty displayName shows its userName,
                // and one with no e-mail shows its card.
                _displayName.value = user.displayName.ifEmpty { user.userName }
                _userDetail.value = user.email.ifEmpty { user.card }
                // The photo is stored before photoChanged, so the bump finds the new file.
                ProfilePicture.store(context, readerApi.getUserPicture(userId))
                photoChanged()
                // The qualified this is needed because inside the lambda a plain userGroups is the
                // parameter. Groups are fetched only when none were handed in.
                if (this@UserAccountViewModel.userGroups == null) {
                    this@UserAccountViewModel.userGroups = UserGroupsUi.from(readerApi.getUserGroups(userId))
                    // Rebuilt because managesGroups may now be true.
                    buildMenu()
                }
                ViewState.Idle
            } catch (e: Exception) {
                errorState(e)
            }
        }
    }

    private fun buildMenu() {
        // A null or empty group list counts as managing none. Example: showGroup false with no
        // groups hides the groups row, while showGroup true shows it whatever the list holds.
        val managesGroups = userGroups?.groups?.isNotEmpty() == true
        // The == true turns a missing configuration or menu into false.
        val finderService = sessionStore.getConfiguration()?.menu?.finderServiceAvailable == true
        _menuItems.value = sessionStore.buildAccountMenuItems(showGroup || managesGroups, finderService)
    }

    fun onMenuOptionSelected(id: Int) {
        _selectedMenuOption.value = Event(id)
    }

    fun deleteUserPhoto() {
        _viewState.value = ViewState.Loading
        launch {
            _viewState.value = try {
                // The server is asked first, and the stored picture goes only after it agrees, so
                // a failure leaves the photo in place.
                readerApi.deletePatronUserPicture(sessionStore.userId)
                sessionStore.deleteProfilePicture()
                photoChanged()
                ViewState.Idle
            } catch (e: Exception) {
                errorState(e)
            }
        }
    }

    private fun photoChanged() {
        // Counts up from the current value, or from 0 when unset (3 becomes 4), so the value
        // always differs and observers fire.
        _photoVersion.value = (_photoVersion.value ?: 0) + 1
        _loadUserPhoto.value = Event(true)
    }

    /** Opens the list of the devices activated for the user's loans, where they are deactivated. */
    fun showActivatedDevices(context: Context) {
        // Without an AppCompatActivity the launcher cannot be configured, so DeactivateActivity is
        // started straight from the context. Returning startActivity's Unit ends the method there.
        val activity = context as? AppCompatActivity
            ?: return context.startActivity(Intent(context, DeactivateActivity::class.java))
        DeactivateLauncher().apply { configure(activity) }.launch()
    }

    /**
     * Unlinks this device from the user's loans on the server (when it is linked), tells the user,
     * then lets the host go on. A failure is told like a failed sign-out: there is no connection.
     */
    fun deactivateDevice(actions: ProfileActions, context: Context) {
        // Read before the coroutine starts.
        val deviceId = sessionStore.getDeviceId()
        launch {
            try {
                // Only this device's entries that are still active are kept, and each is
                // deactivated with its own call; other devices are left alone.
                val linked = readerApi.getActivatedDevices(sessionStore.userId, sessionStore.getClientConfiguration().clientId)
                    .filter { it.deviceId == deviceId && it.active }
                linked.forEach { readerApi.deactivateDevice(it) }
                // The toast shows only when something was unlinked. onHostReady runs on success
                // either way, and a failure at any step skips it.
                if (linked.isNotEmpty()) {
                    Toast.makeText(context, R.string.STRING_ERROR_MESSAGE_DIALOG_DEVICE_UNLINKED, Toast.LENGTH_LONG).show()
                }
                actions.onHostReady()
            } catch (e: Exception) {
                actions.showLogoutError()
            }
        }
    }

    /**
     * Closes the session on the server, then here (user, tokens, configuration, photo) and in
     * Google. Tablets show the account as one pane of the main screen, so the host also says the
     * session is closing. Without a connection nothing is cleared.
     */
    fun logOut(actions: ProfileActions, isTablet: Boolean, progressBarColor: Int, context: Context) {
        // The colour is set before Loading so the spinner shows in it. Tablets show the
        // confirmation before the server is asked.
        _progressColor.value = progressBarColor
        _viewState.value = ViewState.Loading
        if (isTablet) actions.showLogoutConfirmation()
        launch {
            try {
                // Only the server call is guarded: on failure the spinner stops and the method
                // returns before anything stored is cleared.
                readerApi.logout()
            } catch (e: Exception) {
                _viewState.value = ViewState.Idle
                return@launch actions.showLogoutError()
            }
            // Local data is cleared first, then Google, then the state goes Idle, and onLoggedOut
            // comes last, once the spinner is gone.
            signOutHere(context)
            actions.signOutGoogle()
            _viewState.value = ViewState.Idle
            actions.onLoggedOut()
        }
    }

    /**
     * Deletes the account on the server and signs out here; the result is posted through
     * [executor]. A deleted account ends as a logged-out error, which sends the screen to the splash.
     */
    fun deleteAccount(executor: Executor) {
        _viewState.value = ViewState.Loading
        launch {
            // Success is reported as a logged-out Error with no message, not Idle. A failure goes
            // through errorState, which also reads as logged out if the session has ended.
            val state = try {
                readerApi.deleteAccount(sessionStore.userId)
                signOutHere(context)
                ViewState.Error(isLoggedOut = true, message = null)
            } catch (e: Exception) {
                errorState(e)
            }
            // The coroutine only computes the state; the executor is what writes it.
            executor.execute { _viewState.value = state }
        }
    }

    private fun signOutHere(context: Context) {
        // Shared by logOut and deleteAccount: it clears the stored login and picture, then deletes
        // the photo file.
        sessionStore.clearLoginData()
        sessionStore.deleteProfilePicture()
        ProfilePicture.file(context).delete()
    }

    /**
     * An ended session reads as logged out; otherwise the server's message, if it answered (a
     * connection failure has none, so the screen shows its generic error).
     */
    private fun errorState(e: Exception) =
        ViewState.Error(!sessionStore.isLoggedIn(), e.serverMessage())
}
