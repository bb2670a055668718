/*
 * Wraps the library's bookmark calls. List and add emit exactly one UseCaseResult per collection,
 * with failures logged and carried as the error. Delete returns false on failure, and its flow
 * form then emits nothing.
 */
package usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger
import playback.MediaRemote
import bookmarks.Bookmark

/** The bookmarks stored on the library under a record's chapterId. */
class GetBookmarksUseCase(private val remote: MediaRemote) {
    fun execute(chapterId: String): Flow<UseCaseResult<List<Bookmark>>> = flow {
        emit(runCatching { remote.api.getBookmarks(remote.userId(), chapterId) }.toResult())
    }
}

/** Stores a bookmark; the library answers with the record's whole list. */
class PostBookmarksUseCase(private val remote: MediaRemote) {
    fun execute(bookmark: Bookmark): Flow<UseCaseResult<List<Bookmark>>> = flow {
        emit(runCatching { remote.api.addBookmark(remote.userId(), bookmark) }.toResult())
    }
}

/** Deletes a bookmark on the library; false (logged) when that failed. */
class DeleteBookmarkUseCase(private val remote: MediaRemote) {
    /**
     * Any thrown failure, including one from userId, becomes false; a false answer from the
     * library is returned as is.
     */
    suspend fun execute(bookmarkId: String): Boolean =
        runCatching { remote.api.deleteBookmark(remote.userId(), bookmarkId) }
            .onFailure { Logger.logError("deleteBookmark", it) }
            .getOrDefault(false)

    /** Emits once when the bookmark has been deleted. */
    fun execute(bookmark: Bookmark): Flow<Unit> = flow {
        // This calls the String overload; collectors see an empty flow when the deletion failed.
        if (execute(bookmark.bookmarkId)) emit(Unit)
    }
}

/**
 * Turns a thrown failure into data, so callers get UseCaseResult(null, error) rather than an
 * exception.
 */
internal fun <T> Result<T>.toResult(): UseCaseResult<T> =
    fold({ UseCaseResult(it) }, {
        Logger.logError("player", it)
        UseCaseResult(null, it)
    })
