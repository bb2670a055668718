/*
 * Sends the player's position to the library and decides which side wins, converting units on the
 * way out and back. Example: chapter index 2 at 90,500 ms goes out as chapter 3, progress 90. A
 * newer library answer of chapter 4 at 120.7 s comes back as index 3, 120,000 ms.
 */
package usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import playback.MediaRemote
import reading.LastUsed

/**
 * Reconciles the player's starting position with the one the library keeps for the record. The
 * library stores chapters 1-based and, for media, the position in seconds as the progress; the
 * player works with 0-based chapter indexes and milliseconds.
 */
class CheckLastUsedUseCase(private val remote: MediaRemote) {

    /**
     * Sends the local position (chapter index, progress in ms, taken at lastUsedDate) and emits
     * the library's one when that is newer; otherwise currentChapter is -1, meaning the local
     * position stands. Emits null when the library could not be reached.
     */
    fun execute(id: String, lastUsedDate: Long, chapter: Int, progress: Long): Flow<UseCaseResult<Position>?> = flow {
        val local = LastUsed(
            recordId = id,
            userId = remote.userId(),
            format = FORMAT,
            chapter = chapter + 1,
            progress = (progress / 1000).toFloat(),
            date = lastUsedDate
        )
        val result = runCatching { remote.api.syncLastUsed(remote.userId(), local) }.toResult()
        val library = result.data
        emit(
            when {
                // A failure, already logged by toResult, becomes a null emission.
                library == null -> null
                // The library wins only when its date is strictly newer and the record matches; a
                // chapter of 0 or less maps to index 0.
                library.date > lastUsedDate && library.recordId == id ->
                    UseCaseResult(Position(maxOf(library.chapter - 1, 0), library.progress.toLong() * 1000))
                else -> UseCaseResult(Position(-1, progress))
            }
        )
    }

    data class Position(val currentChapter: Int, val currentProgress: Long)

    companion object {
        /** The format the player's positions are stored under. */
        const val FORMAT = "media"
    }
}
