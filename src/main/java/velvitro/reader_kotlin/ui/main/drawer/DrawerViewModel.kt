/*
 * Builds the side drawer's state from the library configuration stored when the view model is
 * made. The destination starts at HOME, and the library-dependent titles and item visibility are
 * fixed at construction. Afterwards only the destination, the collapsed flag and the photo version
 * change. Selections also go out on a separate shared flow, so a tap on the destination already
 * selected still reaches its collector.
 */
package velvitro.reader_kotlin.ui.main.drawer

import android.content.Context
import androidx.lifecycle.ViewModel
import app.reader.store.SessionStore
import configuration.LibraryConfiguration
import es.velvitro.savia.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import models.DrawerItemVisibility

/**
 * State of the side drawer of large screens: the selected destination, the titles of the items
 * whose name depends on the library, which optional items show (the sections of the library's
 * configuration), whether the drawer is collapsed to its icons, and a counter that changes
 * whenever the user's photo must be reloaded.
 */
class DrawerViewModel(context: Context, private val sessionStore: SessionStore) : ViewModel() {

    enum class DrawerDestination {
        ACCOUNT, HOME, BOOKSHELF, SEARCH, HOLDS, LISTS, EVENTS, SUGGESTIONS, HISTORY, RECOMMENDATIONS,
        STATISTICS, CHALLENGES, RANKINGS, CAREER_PLAN, BOOKCLUB, NOTIFICATIONS, INTRODUCTION, SETTINGS,
        HELP, SUPPORT, INFORMATION
    }

    data class DrawerItemData(
        val bookClubTitle: String,
        val suggestionsTitle: String,
        val historyTitle: String,
    )

    data class DrawerState(
        val destination: DrawerDestination,
        val itemData: DrawerItemData,
        val visibility: DrawerItemVisibility,
    )

    /**
     * Read once; a configuration stored later changes neither titles nor visibility here.
     */
    private val configuration: LibraryConfiguration? = sessionStore.configuration

    private val _state = MutableStateFlow(
        DrawerState(
            DrawerDestination.HOME,
            DrawerItemData(
                configuration?.menu?.bookClubName ?: context.getString(R.string.BOOK_CLUB),
                context.getString(R.string.CONTENT_SUGGESTIONS_TITLE),
                context.getString(R.string.HISTORY_TITLE),
            ),
            visibility(configuration),
        )
    )

    /**
     * Read once at construction, unlike the photo address, which userPhotoUrl reads on every call.
     */
    val userName: String = sessionStore.userDisplayName

    /** The user's photo as the session knows it now (it changes when the user changes it). */
    fun userPhotoUrl(): String = sessionStore.getProfileUrl()
    val state: StateFlow<DrawerState> = _state.asStateFlow()

    private val _collapsedState = MutableStateFlow(false)
    val collapsedState: StateFlow<Boolean> = _collapsedState.asStateFlow()

    /**
     * Only its changes matter: a StateFlow does not emit an equal value, so each change adds one,
     * 0 to 1 to 2, and the photo reloads even when its address stayed the same.
     */
    private val _photoVersion = MutableStateFlow(0)
    val photoVersion: StateFlow<Int> = _photoVersion.asStateFlow()

    /**
     * No replay, so a collector that starts later gets no earlier selection; the one-slot buffer
     * lets tryEmit succeed while the collector is still busy with the previous one. The state flow
     * could not carry a repeated tap, since the destination would not change.
     */
    private val _selected = MutableSharedFlow<DrawerDestination>(extraBufferCapacity = 1)
    /** Each selection, the selected one again too; the starting destination is none. */
    val selected: SharedFlow<DrawerDestination> = _selected

    fun onDestinationSelected(destination: DrawerDestination) {
        // The state changes before the event goes out, so a collector that reads the state sees
        // the new destination.
        _state.update { it.copy(destination = destination) }
        _selected.tryEmit(destination)
    }

    fun onMenuButtonClicked() {
        // Each call flips the flag, so two clicks return the drawer to where it was.
        _collapsedState.update { !it }
    }

    fun onUserPhotoChanged() {
        _photoVersion.update { it + 1 }
    }

    private fun visibility(configuration: LibraryConfiguration?): DrawerItemVisibility {
        // Section names are matched exactly; a missing configuration or menu hides every
        // section-based item. For example, sections HELP and STATISTICS show only help and
        // statistics among them.
        val sections = configuration?.menu?.sections.orEmpty()
        // History always shows, and rankings follow the gamification setting instead of the menu
        // sections.
        return DrawerItemVisibility(
            isCareerPlanVisible = "CAREER_PLAN" in sections,
            isSettingsVisible = "SETTINGS" in sections,
            isHelpVisible = "HELP" in sections,
            isRankingsVisible = configuration?.gamification?.showRankingsSection == true,
            isChallengesVisible = "CHALLENGES" in sections,
            isHistoryVisible = true,
            isSupportVisible = "SUPPORT" in sections,
            isBookClubVisible = "BOOK_CLUB" in sections,
            isSuggestionsVisible = "PURCHASE_SUGGESTION" in sections,
            isStatisticsVisible = "STATISTICS" in sections,
        )
    }
}
