/*
 * Turns the library configuration into LiveData that the More screen observes, and into a
 * StateFlow that holds one pending navigation at a time. onCreateView first fills everything from
 * the session store synchronously. When a client id is stored, it then fetches the client
 * configuration again and reapplies everything except the row order. After acting on a navigation,
 * the view calls navigationDone, which resets the state to empty.
 */
package velvitro.reader_kotlin.ui.more.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import configuration.LibraryConfiguration
import more.MoreOptionVisibility
import util.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import more.MoreOptionType
import network.CookieManagerHelper

/**
 * The More tab from the library's configuration: which optional rows show, in which order, after
 * which row a separator goes, the customer type and book club name (row titles), the library's
 * logo; plus the unread notifications and the way to the user's account.
 */
class MoreViewModel(private val sessionStore: SessionStore, private val readerApi: ReaderApi) : ViewModel() {

    /**
     * A null navigation means nothing is pending. A new state with the same target equals the old
     * one, so StateFlow does not emit it again until navigationDone resets it.
     */
    data class NavigationState(val navigation: Navigation? = null)

    sealed class Navigation {
        data class UserAccount(val userId: String, val libraryId: String) : Navigation()
    }

    private val _navigationState = MutableStateFlow(NavigationState())
    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()

    /**
     * Starts at zero, so the badge has a value before getCountUnreadNotifications runs.
     */
    private val _unRead = MutableLiveData(0)
    val unRead: LiveData<Int> = _unRead

    private val _customerType = MutableLiveData<String?>()
    val customerType: LiveData<String?> = _customerType

    private val _bookClubName = MutableLiveData<String?>()
    val bookClubName: LiveData<String?> = _bookClubName

    private val _logo = MutableLiveData<String?>()
    val logo: LiveData<String?> = _logo

    private val _itemsShow = MutableLiveData<MoreOptionVisibility>()
    val itemsShow: LiveData<MoreOptionVisibility> = _itemsShow

    private val _onSupportClicked = MutableLiveData<Event<Boolean>>()
    val onSupportClicked: LiveData<Event<Boolean>> = _onSupportClicked

    private val _itemsOrder = MutableLiveData<List<MoreOptionType>>()
    val itemsOrder: LiveData<List<MoreOptionType>> = _itemsOrder

    /**
     * Left unset when the configuration names no known separator row, so observers keep the
     * previous value.
     */
    private val _separatorItem = MutableLiveData<MoreOptionType>()
    val separatorItem: LiveData<MoreOptionType> = _separatorItem

    fun isConnectionAvailable(): Boolean = CookieManagerHelper.isNetworkConnected()

    /**
     * The stored configuration at once (the row order only here, once per new view, since each
     * order adds the rows), then the server's, which may change what the rows show.
     */
    fun onCreateView() {
        val configuration = sessionStore.getConfiguration() ?: LibraryConfiguration()
        // Unknown names drop out because MoreOptionType.of returns null, and duplicates keep their
        // first position. For example, an order of [A, unknown, A] gives [A].
        val order = configuration.menu.order.mapNotNull(MoreOptionType::of).distinct()
        // An empty or wholly unknown order falls back to DEFAULT_ORDER, so the order is never
        // empty.
        _itemsOrder.value = order.ifEmpty { DEFAULT_ORDER }
        show(configuration)
        getCountUnreadNotifications()
        val stored = sessionStore.getClientConfiguration()
        // Without a stored client id there is nothing to fetch, and the stored values stay.
        if (stored.clientId.isEmpty()) return
        viewModelScope.launch {
            try {
                val fresh = readerApi.getClientConfiguration(stored.clientId, stored.language, stored.version)
                // Saved before it is shown, so the next onCreateView starts from the fresh
                // configuration. The row order is not reapplied on this path.
                sessionStore.setClientConfiguration(fresh)
                show(fresh.configuration)
            } catch (e: Exception) {
                // Offline or refused: the stored configuration stays in force.
            }
        }
    }

    private fun show(configuration: LibraryConfiguration) {
        val menu = configuration.menu
        // Rows missing from sections are hidden, and unknown section names are dropped.
        _itemsShow.value = MoreOptionVisibility(menu.sections.mapNotNull(MoreOptionType::of).toSet())
        MoreOptionType.of(menu.separator)?.let { _separatorItem.value = it }
        _customerType.value = configuration.customerType
        _bookClubName.value = menu.bookClubName
        _logo.value = menu.logo
    }

    fun getCountUnreadNotifications() {
        // Counts what the store returns with both filters on. This is read synchronously from the
        // store, not from the server.
        _unRead.value = sessionStore.getNotifications(filterRead = true, filterHidden = true).size
    }

    fun onSupportClicked() {
        _onSupportClicked.value = Event(true)
    }

    fun navigateToUserAccount() {
        // Reads the user and library ids at tap time, so a library change after creation is picked
        // up.
        _navigationState.value = NavigationState(Navigation.UserAccount(sessionStore.userId, sessionStore.clientLibrary.libraryId))
    }

    fun navigationDone() {
        _navigationState.value = NavigationState()
    }

    private companion object {
        /** Every row but "recommend the app", which has no screen. */
        val DEFAULT_ORDER = MoreOptionType.entries - MoreOptionType.SHARE
    }
}
