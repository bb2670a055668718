/*
 * Appends each bookmark that a flow emits to the view model's bookmark state, then recomputes the
 * progress state's bookmarks from the same appended list.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import bookmarks.Bookmark
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel.BookmarksUiState

private class BookmarkAddedCollector(
    private val model: MediaPlayerViewModel
) : FlowCollector<Bookmark> {

    override suspend fun emit(value: Bookmark) {
        addBookmark(value)
    }

    private suspend fun addBookmark(bookmark: Bookmark) {
        // Builds a new list rather than changing the current state's list, so the emitted state is
        // a separate value.
        val updatedBookmarks = model._bookmarksState.value.bookmarks.toMutableList()
        updatedBookmarks.add(bookmark)

        model._bookmarksState.emit(
            BookmarksUiState(updatedBookmarks)
        )

        model._progressState.update {
            it.copy(bookmarks = model.getCurrentBookmarks(updatedBookmarks))
        }
    }
}
