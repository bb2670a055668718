/*
 * Deletes a bookmark, and BookmarkDeleteCollector applies the shortened copy of the list each time
 * the delete flow emits.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import bookmarks.Bookmark

private class BookmarkDeleteCoroutine(
    private val bookmarks: List<Bookmark>,
    private val index: Int,
    private val model: MediaPlayerViewModel,
    private val bookmark: Bookmark
) {

    suspend fun run() {
        val updatedBookmarks = bookmarks.toMutableList()
        // An index outside the list's range throws here, before execute is called.
        updatedBookmarks.removeAt(index)

        model.deleteBookmark.execute(bookmark).collect(BookmarkDeleteCollector(model, updatedBookmarks))
    }
}
