/*
 * Adapts a PlayerStrategy to MediaPlayer by registering one listener object on it at construction
 * and relaying each strategy event to its own listeners, turning chapter items into ChapterData.
 * The ready flag is set by the strategy's onReady and cleared by release. It gates most transport
 * calls and decides whether player() hands out the media controller. chapterIds, filled when
 * chapters load, filters media changes and bounds currentChapterIndex.
 */
package app.player

import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player
import java.util.concurrent.CopyOnWriteArrayList

/**
 * MediaPlayer over a PlayerStrategy (the media3 controller of MediaPlayerService): it turns the
 * strategy's chapter items into ChapterData and its events into MediaPlayer events. Controls given
 * before the controller connects are kept by the strategy or, for seeks, dropped.
 */
class ExoMediaPlayer(
    private val strategy: PlayerStrategy,
    private var checkoutId: Int,
    private val onLoaded: (checkoutId: Int) -> Unit = {}
) : MediaPlayer {

    // Copy-on-write, so a listener may add or remove listeners while an event is being delivered.
    private val listeners = CopyOnWriteArrayList<MediaPlayer.Listener>()
    private var ready = false
    private var released = false
    private var chapterIds: List<String> = emptyList()

    private val events = object : PlayerStrategy.Listener {
        override fun onReady() {
            ready = true
            listeners.forEach { it.onPlayerReady() }
        }

        override fun onChaptersLoaded(chapters: List<PlayerStrategy.ChapterItem>) {
            // Running sum of durations: chapters of 30, 45 and 20 get startSeconds 0, 30 and 75.
            var start = 0L
            // Each current lambda calls currentChapterIndex when asked, so it follows later item
            // changes rather than the state at load time.
            val data = chapters.mapIndexed { index, item ->
                MediaPlayer.ChapterData(
                    mediaId = item.id.toString(),
                    chapterId = item.id.toString(),
                    title = item.title,
                    chapterIndex = index,
                    startSeconds = start,
                    durationSeconds = item.duration,
                    current = { currentChapterIndex() == index }
                ).also { start += item.duration }
            }
            // Stored even when empty, which resets the media filter and makes currentChapterIndex
            // clamp to 0. Only a non-empty list is announced.
            chapterIds = data.map { it.mediaId() }
            if (data.isNotEmpty()) listeners.forEach { it.onChaptersLoaded(data) }
        }

        override fun onMediaItemChanged(mediaId: String) {
            // Items of a queue this player did not load (another screen's record) are not its chapters.
            if (mediaId in chapterIds) listeners.forEach { it.onMediaChanged(mediaId) }
        }

        override fun onPositionDiscontinuity(positionMs: Long) {
            listeners.forEach { it.onProgressChanged(positionMs) }
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            listeners.forEach { it.onLoadingChanged(isLoading) }
        }

        override fun onError(errorCode: Int) {
            listeners.forEach { it.onPlaybackError(errorCode) }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
            listeners.forEach { it.onPlayingChanged(playWhenReady) }
        }
    }

    init {
        strategy.addListener(events)
    }

    override fun addListener(listener: MediaPlayer.Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        // A listener added after onReady is told at once, so a late screen needs no separate
        // check.
        if (ready) listener.onPlayerReady()
    }

    override fun removeListener(listener: MediaPlayer.Listener) {
        listeners.remove(listener)
    }

    override fun release() {
        // Repeated calls return here, so the controller is released at most once.
        if (released) return
        released = true
        // Release may come from inside one of the strategy's callbacks, while it walks its listeners.
        Handler(Looper.getMainLooper()).post { strategy.removeListener(events) }
        // Cleared at once, so events arriving before the posted removal reach no listener.
        listeners.clear()
        // The controller is released only if onReady came, the same condition under which player()
        // returns it.
        if (ready) strategy.getMediaController().release()
        ready = false
    }

    override fun player(): Player? = if (ready) strategy.getMediaController() else null

    override fun load(
        recordId: String,
        url: String,
        author: String,
        coverUrl: String,
        checkoutId: Int,
        chapter: Int,
        progress: Long,
        isAudio: Boolean,
        title: String
    ) {
        // Stored and reported through onLoaded before the strategy starts, so the factory knows
        // the playing loan at once.
        this.checkoutId = checkoutId
        onLoaded(checkoutId)
        // A numeric record id is passed as its number ("1234" gives 1234); any other id is passed
        // as its hashCode. Negative chapter and progress values become 0.
        strategy.playRecord(
            recordId,
            title,
            author,
            coverUrl,
            recordId.toIntOrNull() ?: recordId.hashCode(),
            maxOf(chapter, 0),
            maxOf(progress, 0L),
            isAudio
        )
    }

    override fun play() {
        if (ready) strategy.resume() else strategy.play()
    }

    override fun pause() {
        if (ready) strategy.pause()
    }

    override fun stop() {
        if (ready) strategy.stop()
        listeners.forEach { it.onPlayerStopped() }
    }

    override fun seekTo(position: Long) {
        if (ready) strategy.seekTo(maxOf(position, 0L))
    }

    // Unlike seekTo, this is passed on even before onReady.
    override fun seekToChapter(chapterIndex: Int, position: Long) =
        strategy.seekToMediaItem(maxOf(chapterIndex, 0), maxOf(position, 0L))

    override fun skipToNextChapter() {
        if (ready) strategy.playNext()
    }

    override fun skipToPreviousChapter() {
        // One chapter back from currentChapterIndex, floored at 0: on chapter 0 it restarts
        // chapter 0 from the start.
        if (ready) strategy.seekToMediaItem(maxOf(currentChapterIndex() - 1, 0), 0L)
    }

    override fun setPlaybackSpeed(speed: Float) = strategy.setPlaybackSpeed(speed)

    override fun isPlaying(): Boolean = strategy.isPlaying()

    // Clamped to the loaded chapters: with 5 loaded, an index of 7 gives 4, and with none loaded
    // it is 0.
    override fun currentChapterIndex(): Int =
        strategy.getCurrentMediaItemIndex().coerceIn(0, maxOf(chapterIds.size - 1, 0))

    override fun duration(): Long = maxOf(strategy.getDuration(), 0L)

    override fun currentPosition(): Long = maxOf(strategy.getPosition(), 0L)

    override fun bufferedPosition(): Long = maxOf(strategy.getBufferedPosition(), 0L)

    override fun playbackSpeed(): Float = strategy.getSpeed()

    override fun checkoutId(): Int = checkoutId
}
