/*
 * Maps each emitted mode ordinal onto the main state, and the timer info shows for any mode except
 * NONE.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timer.SleepTimerMode

private class SleepTimerCollector(
    private val model: MediaPlayerViewModel
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        applyMode(value)
    }

    private fun applyMode(value: Int) {
        model._state.update {
            // The value indexes SleepTimerMode.values(), so an ordinal outside its range throws.
            it.copy(showSleepTimerInfo = value != SleepTimerMode.NONE.ordinal, sleepTimerMode = SleepTimerMode.values()[value])
        }
    }
}
