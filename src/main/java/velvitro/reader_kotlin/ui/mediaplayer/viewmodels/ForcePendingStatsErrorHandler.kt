/*
 * Its invoke does nothing, so the throwable is dropped and nothing is emitted to the collector.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.FlowCollector

private class ForcePendingStatsErrorHandler {

    suspend operator fun invoke(
        collector: FlowCollector<Unit>,
        e: Throwable
    ) {
    }
}
