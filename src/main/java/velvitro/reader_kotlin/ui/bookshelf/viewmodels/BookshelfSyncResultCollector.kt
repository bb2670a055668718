/*
 * Receives Boolean sync results as a flow collector and discards every emitted value.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal object BookshelfSyncResultCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onSyncResult(value)

    // The sync result is not used.
    private suspend fun onSyncResult(result: Boolean) {
    }
}
