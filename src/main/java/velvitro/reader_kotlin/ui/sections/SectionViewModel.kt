/*
 * Loads one section's rows in viewModelScope and exposes them as a StateFlow that moves from
 * Loading to Loaded or Error. Each section maps a different ReaderApi call or session value into
 * the same title-and-subtitle Row. Settings rows carry marker links that SectionFragment matches
 * against SETTING_NOTIFICATIONS and SETTING_LANGUAGE. toggleNotifications updates the server
 * first, then the store, then reloads the settings rows.
 */
package velvitro.reader_kotlin.ui.sections

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * The More tab's list sections (history, notifications, challenges, badges, purchase suggestions,
 * a user list, help links and settings): the rows of one section, from the library's server or
 * the stored session.
 */
class SectionViewModel(
    private val context: Context,
    private val readerApi: ReaderApi,
    private val sessionStore: SessionStore,
) : ViewModel() {

    /** One row: what it says, and the link, setting or user list a tap opens or changes. */
    data class Row(val title: String, val subtitle: String, val link: String? = null, val listId: Int? = null)

    sealed class ViewState {
        object Loading : ViewState()
        data class Loaded(val rows: List<Row>) : ViewState()
        data class Error(val message: String) : ViewState()
    }

    /**
     * Starts as Loading, so a view that collects before load shows the indicator.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    /**
     * Uses the default locale at the time the view model is created.
     */
    private val dates = DateFormat.getDateInstance(DateFormat.MEDIUM)

    /**
     * Each call launches its own coroutine, and whichever finishes last sets the state. Any
     * exception becomes Error, carrying its message or the generic text.
     */
    fun load(section: Section, listId: Int) = viewModelScope.launch {
        _viewState.value = ViewState.Loading
        _viewState.value = try {
            ViewState.Loaded(rows(section, listId))
        } catch (e: Exception) {
            ViewState.Error(e.message ?: context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
        }
    }

    private suspend fun rows(section: Section, listId: Int): List<Row> {
        val userId = sessionStore.userId
        return when (section) {
            // Covers the first PAGE entries only. A zero date prints nothing, which leaves the
            // action followed by " · ".
            Section.HISTORY -> readerApi.getUserHistoryList(0, PAGE).map { Row(it.title, "${it.action} · ${date(it.date)}") }
            // The unread ones are marked read on the server, and only when there are some. The
            // rows still come from the list fetched before marking.
            Section.NOTIFICATIONS -> readerApi.getNotifications(userId).also { list ->
                list.filter { !it.read }.map { it.id }.takeIf { it.isNotEmpty() }?.let { readerApi.markNotificationsRead(it) }
            }.map { Row(it.title, it.message) }
            // For example, progress 3 and goal 10 give "3/10 · " followed by the status.
            Section.CHALLENGES -> readerApi.getChallenges(userId, "").map { Row(it.name, "${it.progress}/${it.goal} · ${it.status}") }
            Section.GAMIFICATION -> readerApi.getBadges(userId).map {
                Row(it.name, context.getString(if (it.earned) R.string.SECTION_BADGE_EARNED else R.string.SECTION_BADGE_PENDING))
            }
            Section.PURCHASE_SUGGESTIONS -> readerApi.getPurchaseSuggestions(userId).map { Row(it.title, "${it.author} · ${it.status}") }
            // Own lists come first, then followed ones, up to PAGE of each. Each row keeps its
            // list id so that a tap opens it.
            Section.LISTS -> (readerApi.getUserLists(userId, 0, PAGE) + readerApi.getFollowedLists(userId, 0, PAGE))
                .map { Row(it.name, it.description, listId = it.id) }
            // The first row describes the list itself. An item with an empty title shows its
            // record id instead.
            Section.USER_LIST -> readerApi.getList(listId).let { list ->
                listOf(Row(list.name, list.description)) + list.items.map { Row(it.title.ifEmpty { it.recordId }, it.author) }
            }
            // Keeps help items whose key is the current language or en, in configuration order. A
            // missing configuration or url list gives no rows.
            Section.HELP -> sessionStore.configuration?.items.orEmpty()
                .filter { it.key == sessionStore.getLanguage() || it.key == "en" }.flatMap { it.urls.orEmpty() }
                .map { Row(context.getString(R.string.HELP), it, link = it) }
            // Built from local state only, with no server call.
            Section.SETTINGS -> listOf(
                Row(
                    context.getString(R.string.NOTIFICATION_SECTION_NAME),
                    context.getString(if (sessionStore.isNotificationsEnabled()) R.string.SECTION_ON else R.string.SECTION_OFF),
                    link = SETTING_NOTIFICATIONS
                ),
                Row(context.getString(R.string.SECTION_LANGUAGE), context.resources.configuration.locales[0].displayLanguage, link = SETTING_LANGUAGE)
            )
        }
    }

    /** Turns the notifications on or off, here and on the library's server. */
    fun toggleNotifications() = viewModelScope.launch {
        // Read before the call, so the server receives the opposite of the stored flag.
        val enabled = !sessionStore.isNotificationsEnabled()
        try {
            readerApi.setNotificationsEnabled(enabled)
            // Stored only after the server accepts, so a failure leaves the local flag unchanged.
            sessionStore.setNotificationsEnabled(enabled)
            // The settings rows replace whatever the state held, whichever section is on screen.
            load(Section.SETTINGS, 0)
        } catch (e: Exception) {
            // The rows are replaced by the error and return only after another load.
            _viewState.value = ViewState.Error(e.message ?: context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
        }
    }

    /**
     * Zero prints an empty string.
     */
    private fun date(millis: Long): String = if (millis == 0L) "" else dates.format(Date(millis))

    companion object {
        const val PAGE = 50
        // SectionFragment compares a row's link to these values before opening a browser, so these
        // rows never open one.
        const val SETTING_NOTIFICATIONS = "setting:notifications"
        const val SETTING_LANGUAGE = "setting:language"
    }
}

/** The sections; the navigation graph names one per destination (argument "section"). */
enum class Section { HISTORY, NOTIFICATIONS, CHALLENGES, GAMIFICATION, PURCHASE_SUGGESTIONS, LISTS, USER_LIST, HELP, SETTINGS }
