/*
 * Restores playback from a saved last-used record: it detaches the listener, stores the chapter
 * and position on the view model, then reloads the player from them.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import reading.LastUsed
import kotlinx.coroutines.flow.FlowCollector

private class LastUsedCollector(
    private val model: MediaPlayerViewModel
) : FlowCollector<LastUsed> {

    override suspend fun emit(value: LastUsed) {
        updateLastUsed(value)
    }

    private fun updateLastUsed(lastUsed: LastUsed) {
        model.mediaPlayer?.removeListener(listener = model.listener)
        // When isFindaway is true, the saved chapter is shifted down by one, so chapter 3 loads as
        // 2; otherwise the chapter is used as stored.
        model.currentChapter = if (model.isFindaway) lastUsed.chapter.toInt() - 1 else lastUsed.chapter.toInt()
        model.progress = lastUsed.position.toLong()

        model.mediaPlayer?.load(
            recordId = model.recordId,
            url = model.state.value.playbackUrl,
            author = model.author,
            coverUrl = model.coverUrl,
            checkoutId = model.checkoutId,
            chapter = model.currentChapter,
            progress = model.progress,
            isAudio = model.isAudio
        )
    }
}
