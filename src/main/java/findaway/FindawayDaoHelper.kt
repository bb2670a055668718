/*
 * Keeps each record's Findaway info in memory. getFindawayInfo answers from the map and only calls
 * the server when the record is missing. loadFindawayInfo always calls the server and overwrites
 * the entry.
 */
package findaway

import playback.MediaRemote
import java.util.concurrent.ConcurrentHashMap

/**
 * The Findaway info of the loans played, by record id: asked of the library when the player loads
 * a loan, then kept, so FindawayPlayerService finds it at once (also on the main thread).
 */
class FindawayDaoHelper(private val remote: MediaRemote) {

    /**
     * Lives as long as this helper. Entries are only replaced, never removed. It is a concurrent
     * map because reads and loads can happen on different threads.
     */
    private val stored = ConcurrentHashMap<String, FindawayInfoEntity>()

    /** The record's info (a missing id gives an empty one: nothing to play); a failed call throws. */
    suspend fun getFindawayInfo(recordId: String?): FindawayInfoEntity {
        if (recordId.isNullOrEmpty()) return FindawayInfoEntity("", FindawayInfo())
        return stored[recordId] ?: loadFindawayInfo(recordId)
    }

    /** Asks the library for the record's info (a new loan brings a new license) and keeps it. */
    suspend fun loadFindawayInfo(recordId: String): FindawayInfoEntity =
        FindawayInfoEntity(recordId, remote.api.getFindawayInfo(remote.userId(), recordId)).also { stored[recordId] = it }

    class FindawayInfoEntity(val recordId: String, val findAwayInfoObject: FindawayInfo)
}
