package velvitro.reader_kotlin.ui.main.drawer

import android.content.Context
import androidx.lifecycle.ViewModel
import es.velvitro.savia.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import models.DrawerItemVisibility

/**
 * State of the side drawer of large screens: the selected destination, the titles of the items
 * whose name depends on the library, which optional items show, whether the drawer is collapsed
 * to its icons, and a counter that changes whenever the user's photo must be reloaded.
 */
class DrawerViewModel(context: Context) : ViewModel() {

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

    private val _state = MutableStateFlow(
        DrawerState(
            DrawerDestination.HOME,
            DrawerItemData(
                context.getString(R.string.BOOK_CLUB),
                context.getString(R.string.CONTENT_SUGGESTIONS_TITLE),
                context.getString(R.string.HISTORY_TITLE),
            ),
            DrawerItemVisibility(false, false, false, false, false, false, false, false, false, false),
        )
    )
    val state: StateFlow<DrawerState> = _state.asStateFlow()

    private val _collapsedState = MutableStateFlow(false)
    val collapsedState: StateFlow<Boolean> = _collapsedState.asStateFlow()

    private val _photoVersion = MutableStateFlow(0)
    val photoVersion: StateFlow<Int> = _photoVersion.asStateFlow()

    fun onDestinationSelected(destination: DrawerDestination) {
        _state.update { it.copy(destination = destination) }
    }

    fun onVisibilityChanged(visibility: DrawerItemVisibility) {
        _state.update { it.copy(visibility = visibility) }
    }

    fun onMenuButtonClicked() {
        _collapsedState.update { !it }
    }

    fun onUserPhotoChanged() {
        _photoVersion.update { it + 1 }
    }
}
