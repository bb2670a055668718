package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import kotlinx.coroutines.flow.FlowCollector

// Errors while syncing annotations are ignored.
internal suspend fun syncAnnotationsError(
    collector: FlowCollector<Boolean>,
    e: Throwable
) {
}
