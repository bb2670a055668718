/*
 * The loop runs in an IO scope the manager owns, and the synchronized start and pause keep at most
 * one loop alive. Each sync stores the new snapshot before flushing the whole pending list, so a
 * failed send loses nothing. With no listener set, sync does nothing.
 */
package playback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Sends the listening statistics of the playing service: while tracking, every interval it asks
 * the service's listener for a snapshot of the position and sends it to the library; pausing or
 * stopping sends one last snapshot. A snapshot that cannot be sent is kept as pending and goes
 * with the next successful send (or SendPendingStatisticsUseCase).
 */
open class PlaybackProgressManager(
    private val remote: MediaRemote,
    private val pending: PendingStatistics,
    private val intervalMs: Long = 30_000L
) {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var listener: ProgressListener? = null
    private var trackingJob: Job? = null

    val isTracking: Boolean
        get() = trackingJob?.isActive == true

    fun setListener(listener: ProgressListener?) {
        this.listener = listener
    }

    fun setProgressListener(listener: ProgressListener?) = setListener(listener)

    @Synchronized
    fun startTracking() {
        if (isTracking) return
        trackingJob = scope.launch {
            while (isActive) {
                // The delay comes first, so the first send happens one interval after start, 30 s
                // by default.
                delay(intervalMs)
                sync()
            }
        }
    }

    /** Stops the periodic sends after one last snapshot; startTracking resumes them. */
    @Synchronized
    fun pauseTracking() {
        if (!isTracking) return
        trackingJob?.cancel()
        trackingJob = null
        // The last snapshot goes out from a new coroutine, so pauseTracking returns before it is
        // sent.
        scope.launch { sync() }
    }

    fun stopTracking() = pauseTracking()

    /** Stops tracking after one last snapshot; the listener stays for when playback starts again. */
    fun release() = stopTracking()

    /** Takes one snapshot and sends it with whatever is pending. Runs off the main thread. */
    suspend fun sync(): Boolean {
        val current = listener ?: return false
        val snapshot = current.getSnapshot() ?: return false
        pending.add(snapshot)
        // Example: two snapshots are pending plus this one. If the second send fails, sent is 1,
        // only the oldest is removed, and sync still reports success.
        val sent = sendPending(forceAll = true) > 0
        if (sent) current.onSynced()
        return sent
    }

    /**
     * Sends the pending snapshots oldest first and forgets those sent; it stops at the first
     * failure. Without forceAll only the latest snapshot of each record is sent. Returns how many
     * were sent.
     */
    suspend fun sendPending(forceAll: Boolean): Int {
        var sent = 0
        val all = pending.all()
        // Example without forceAll: A1, B1, A2 give [A2, B1], because groupBy keeps the order in
        // which records are first seen.
        val toSend = if (forceAll) all else all.groupBy { it.recordId }.values.map { it.last() }
        for (snapshot in toSend) {
            if (!remote.sendProgress(snapshot)) break
            sent++
        }
        // If every latest snapshot went, clearing also drops the older ones they replace;
        // otherwise only the snapshots sent are removed.
        if (!forceAll && sent == toSend.size) pending.clear() else pending.remove(toSend.take(sent))
        return sent
    }

    /** The playing service's side: it gives snapshots of its position and hears of each send. */
    interface ProgressListener {
        /**
         * Each pair forwards to its other name, so overriding either name works. Overriding
         * neither gives no snapshot, and sync returns false.
         */
        fun getSnapshot(): ProgressSnapshot? = getProgressSnapshot()
        fun getProgressSnapshot(): ProgressSnapshot? = null
        fun onSynced() = onProgressSent()
        fun onProgressSent() {}
    }

    /**
     * One reading of the player. position is where playback is within the current item, progress
     * the percent of the whole record, mediaIndex the current item, lastSync and now the times of
     * the previous send and of this reading (ms since the epoch).
     */
    data class ProgressSnapshot(
        val recordId: String,
        val loanId: String,
        val nubePlayerId: String,
        val position: Int,
        val progress: Double,
        val mediaIndex: Int,
        val lastSync: Long,
        val now: Long,
        val isAudio: Boolean
    )
}
