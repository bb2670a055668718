/*
 * After a 100 ms delay, copies delayedLoading into isLoading and reads the player's duration into
 * the state, which is null when there is no player.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

private class ListenerLoadingCoroutine(
    private val model: MediaPlayerViewModel
) {

    suspend fun run() {
        delay(100)

        model._state.update {
            it.copy(
                isLoading = model.delayedLoading,
                duration = model.mediaPlayer?.duration()
            )
        }
    }
}
