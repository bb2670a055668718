/*
 * Builds the chapter map in one cold flow. Each collection checks the stored key, requests the
 * media info and emits the sorted map once. Request failures propagate to the collector.
 */
package usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.Chapter
import playback.MediaRemote
import storage.CredentialStore
import java.util.SortedMap

/**
 * The chapters of a record with the address of each one's media, in play order, from the
 * library's media info (one MediaRecord per chapter, numbered from 1, durations in seconds). The
 * user's media key, needed to play them, is fetched first when it is not stored yet. The requests
 * run on the IO dispatcher. loanId is the loan the chapters are played for, as the player last
 * set it.
 */
class GetChaptersUseCase(private val remote: MediaRemote, private val credentials: CredentialStore) {

    /**
     * Volatile because it is read on the IO dispatcher. The value used is the one current when the
     * flow is collected, not when getChapters is called.
     */
    @Volatile
    var loanId: String = ""

    fun getChapters(recordId: String): Flow<SortedMap<Chapter, String>> = flow {
        val userId = remote.userId()
        if (!credentials.hasKey(userId)) credentials.saveKey(remote.api.getMediaKey(userId), userId)
        val media = remote.api.getRecordMediaInfo(remote.userId(), recordId, remote.clientId())
        val chapters = sortedMapOf<Chapter, String>()
        // An empty title becomes the 1-based position (the third item gets "3"); an empty recordId
        // becomes the requested one.
        media.forEachIndexed { index, item ->
            val chapter = Chapter(
                id = item.chapter,
                title = item.title.ifEmpty { (index + 1).toString() },
                loanId = loanId,
                playerId = item.recordId.ifEmpty { recordId },
                duration = item.duration,
                order = item.chapter
            )
            // Keyed by Chapter's own ordering; two items it ranks equal keep one entry, with the
            // later url.
            chapters[chapter] = item.url
        }
        emit(chapters)
    }.flowOn(Dispatchers.IO)
}
