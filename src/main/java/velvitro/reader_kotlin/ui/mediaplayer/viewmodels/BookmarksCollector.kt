/*
 * Replaces the whole bookmark state with each list a flow emits, then clears the main state's
 * isLoading flag, the same flag GetBookmarksCoroutine sets to true.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import bookmarks.Bookmark
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel.BookmarksUiState

private class BookmarksCollector(
    private val model: MediaPlayerViewModel
) : FlowCollector<List<Bookmark>> {

    override suspend fun emit(value: List<Bookmark>) {
        updateBookmarks(value)
    }

    private fun updateBookmarks(bookmarks: List<Bookmark>) {
        // Assigning here means the emitted list replaces earlier bookmarks instead of merging with
        // them.
        model._bookmarksState.value = BookmarksUiState(bookmarks)

        model._state.update {
            it.copy(isLoading = false)
        }
    }
}
