/*
 * A cold flow: each collection calls sendPending again and emits its count once, and failures
 * reach the collector.
 */
package usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import playback.PlaybackProgressManager

/**
 * Sends the listening statistics that could not be sent while playing. Emits how many went.
 */
class SendPendingStatisticsUseCase(private val progressManager: PlaybackProgressManager) {
    fun execute(forceAll: Boolean): Flow<Int> = flow {
        emit(progressManager.sendPending(forceAll))
    }
}
