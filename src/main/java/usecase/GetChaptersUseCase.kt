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
 * library's media info. The user's media key, needed to play them, is fetched first when it is not
 * stored yet. The requests run on the IO dispatcher.
 */
class GetChaptersUseCase(private val remote: MediaRemote, private val credentials: CredentialStore) {

    fun getChapters(recordId: String): Flow<SortedMap<Chapter, String>> = flow {
        if (!credentials.hasKey()) credentials.saveKey(remote.api.getMediaKey(remote.userId()))
        val media = remote.api.getRecordMediaInfo(remote.userId(), recordId, remote.clientId())
        val chapters = sortedMapOf<Chapter, String>()
        media.forEachIndexed { index, item ->
            val chapter = Chapter(
                id = item.id,
                title = item.title.ifEmpty { (index + 1).toString() },
                loanId = item.loanId,
                playerId = item.playerId,
                duration = item.duration,
                order = item.order
            )
            chapters[chapter] = item.url
        }
        emit(chapters)
    }.flowOn(Dispatchers.IO)
}
