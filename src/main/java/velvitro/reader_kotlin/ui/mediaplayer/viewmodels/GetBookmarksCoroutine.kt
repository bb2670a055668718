/*
 * Only sets the main state's isLoading flag to true; BookmarksCollector is what clears it.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.update

private class GetBookmarksCoroutine(
    private val model: MediaPlayerViewModel
) {

    suspend fun run() {
        model._state.update {
            it.copy(isLoading = true)
        }
    }
}
