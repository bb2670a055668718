/*
 * Ties library calls to the session. The ids are read from SessionStore on every call, so a change
 * of user needs no new MediaRemote.
 */
package playback

import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import logging.Logger
import playback.PlaybackProgressManager.ProgressSnapshot

/**
 * The player's calls to the library, made for the signed-in user. Failures of fire-and-forget
 * sends are logged and reported as false.
 */
class MediaRemote(val api: ReaderApi, private val session: SessionStore) {

    fun userId(): String = session.userId

    /**
     * A null libraryId becomes an empty string.
     */
    fun clientId(): String = session.libraryId.orEmpty()

    suspend fun sendProgress(snapshot: ProgressSnapshot): Boolean =
        try {
            api.sendPlaybackProgress(userId(), snapshot)
        } catch (e: Exception) {
            Logger.logError("sendPlaybackProgress", e)
            false
        }
}
