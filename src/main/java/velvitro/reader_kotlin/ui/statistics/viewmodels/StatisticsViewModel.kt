/*
 * Loads the user's reading statistics on the ScopedViewModel dispatcher and publishes Loading,
 * then either Loaded with the items or Error.
 */
package velvitro.reader_kotlin.ui.statistics.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import model.StatisticsItem
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/** The signed-in user's reading statistics from the library (StatisticsFragment). */
class StatisticsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val api: ReaderApi,
    private val sessionStore: SessionStore
) : ScopedViewModel(uiDispatcher) {

    sealed class State {
        object Loading : State()
        data class Loaded(val items: List<StatisticsItem>) : State()
        object Error : State()
    }

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    fun load() {
        // Set before the launch, so observers see Loading even when the call fails at once.
        _state.value = State.Loading
        job = launch {
            _state.value = try {
                State.Loaded(api.getReadingStats(sessionStore.userId).items)
            } catch (e: Exception) {
                // Cancellation is rethrown rather than shown as Error. Any other failure becomes
                // Error, and its cause is dropped.
                if (e is CancellationException) throw e
                State.Error
            }
        }
    }
}
