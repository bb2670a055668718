/*
 * Both classes only forward to Notifier: get exposes its pendingError flow, and set passes an
 * ordinal to showError.
 */
package usecase

import audio.Notifier
import kotlinx.coroutines.flow.Flow

/** The playback error the player service left for the screens, as an errors.ErrorType ordinal. */
class GetPendingMediaPlayerAlertUseCase(private val notifier: Notifier) {
    fun get(): Flow<Int> = notifier.pendingError
}

class SetPendingMediaPlayerAlertUseCase(private val notifier: Notifier) {
    fun set(errorOrdinal: Int) = notifier.showError(errorOrdinal)
}
