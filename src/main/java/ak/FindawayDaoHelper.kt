package ak

import playback.MediaRemote
import zi.FindawayInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The Findaway info of the loans played, by record id: asked of the library the first time, then
 * kept, so FindawayPlayerService finds it at once (also on the main thread) each time it plays.
 */
class FindawayDaoHelper(private val remote: MediaRemote) {

    private val stored = ConcurrentHashMap<String, FindawayInfoEntity>()

    /** The record's info (a missing id gives an empty one: nothing to play); a failed call throws. */
    suspend fun getFindawayInfo(recordId: String?): FindawayInfoEntity {
        if (recordId.isNullOrEmpty()) return FindawayInfoEntity("", FindawayInfo())
        stored[recordId]?.let { return it }
        val info = remote.api.getFindawayInfo(remote.userId(), recordId)
        return FindawayInfoEntity(recordId, info).also { stored[recordId] = it }
    }

    class FindawayInfoEntity(val recordId: String, val findAwayInfoObject: FindawayInfo)
}
