/*
 * Keeps the pending error ordinal in a StateFlow, so a screen that starts collecting later still
 * receives it, and showError(0) clears it.
 */
package audio

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Carries the player service's playback errors to the screens: the service shows an error, the
 * open player screen (or the main screen when it comes back) shows the dialog and clears it.
 * The value is an errors.ErrorType ordinal; NONE (0) means nothing to show.
 */
class Notifier {

    private val error = MutableStateFlow(0)

    val pendingError: StateFlow<Int> = error.asStateFlow()

    fun showError(errorOrdinal: Int) {
        error.value = errorOrdinal
    }
}
