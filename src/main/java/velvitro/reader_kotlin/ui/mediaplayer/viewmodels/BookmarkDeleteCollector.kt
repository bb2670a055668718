/*
 * When a deletion flow emits, applies a bookmark list computed beforehand: first to the bookmark
 * state, then to the progress state's bookmarks through getCurrentBookmarks.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import bookmarks.Bookmark
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BookmarkDeleteCollector(
    private val model: MediaPlayerViewModel,
    private val bookmarks: List<Bookmark>
) : FlowCollector<Unit> {

    /**
     * The emitted Unit carries no data; the list given at construction is what gets applied.
     */
    override suspend fun emit(value: Unit) {
        applyDeletion(value)
    }

    private fun applyDeletion(unit: Unit) {
        model._bookmarksState.update {
            it.withBookmarks(bookmarks)
        }
        model._progressState.update {
            it.copy(bookmarks = model.getCurrentBookmarks(bookmarks))
        }
    }
}
