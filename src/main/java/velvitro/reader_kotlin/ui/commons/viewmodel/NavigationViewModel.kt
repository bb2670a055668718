/*
 * Holds at most one pending section request in a StateFlow, starting from null. A later request
 * overwrites one that has not been handled yet. Because a StateFlow keeps its current value, a
 * screen that starts collecting later still sees the request. The request stays until
 * navigationDone sets the state back to null.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Asks the main screen to open a section (holds or notifications) from anywhere in the activity.
 * The request stays in state until navigationDone is called.
 */
class NavigationViewModel : ViewModel() {

    sealed class NavigationRequest {
        object Holds : NavigationRequest()
        object Notifications : NavigationRequest()
    }

    /** The screens that handle a request name its values NavigationEvent. */
    object NavigationEvent {
        val Holds = NavigationRequest.Holds
        val Notifications = NavigationRequest.Notifications
    }

    private val _state = MutableStateFlow<NavigationRequest?>(null)
    val state: StateFlow<NavigationRequest?> = _state.asStateFlow()

    fun navigationRequest(request: NavigationRequest) {
        _state.value = request
    }

    fun navigationDone() {
        _state.value = null
    }
}
