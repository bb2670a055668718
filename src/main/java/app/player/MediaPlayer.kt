/*
 * Contract shared by ExoMediaPlayer and FindawayMediaPlayer. Callers register Listeners, call
 * load, then drive the transport, while the query methods report current state. ChapterData holds
 * each chapter's fixed facts plus a callback that asks its player whether it is the current one.
 */
package app.player

import androidx.media3.common.Player

/**
 * The player the player screens drive: a record loaded as chapters, transport controls, position
 * and speed, and events for the screens. Times are in milliseconds, chapters 0-based.
 */
interface MediaPlayer {

    /**
     * Both implementations ignore a second add of the same listener. Both call onPlayerReady at
     * once if they are already ready.
     */
    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)
    /** Detaches from playback; the playing service may go on. */
    fun release()
    /** The media3 player to show in a player view, once connected. */
    fun player(): Player?

    /**
     * Loads the record recordId and starts it at chapter / progress. url is the media address when
     * it is a single file (the chapters otherwise come from the library); isAudio tells audio from
     * video.
     */
    fun load(
        recordId: String,
        url: String,
        author: String,
        coverUrl: String,
        checkoutId: Int,
        chapter: Int,
        progress: Long,
        isAudio: Boolean,
        title: String = ""
    )

    fun play()
    fun pause()
    fun stop()
    /**
     * Both implementations treat negative positions as 0.
     */
    fun seekTo(position: Long)
    /**
     * Both implementations raise a negative chapter index to 0.
     */
    fun seekToChapter(chapterIndex: Int, position: Long)
    fun skipToNextChapter()
    fun skipToPreviousChapter()
    fun setPlaybackSpeed(speed: Float)

    fun isPlaying(): Boolean
    fun currentChapterIndex(): Int
    fun duration(): Long
    fun currentPosition(): Long
    fun bufferedPosition(): Long
    fun playbackSpeed(): Float
    /** The loan whose record this player plays. */
    fun checkoutId(): Int

    /**
     * A chapter of the loaded record. mediaId is its queue item id, chapterId the key its record's
     * bookmarks are stored under, startSeconds where it starts within the record.
     */
    class ChapterData(
        private val mediaId: String,
        private val chapterId: String,
        private val title: String,
        private val chapterIndex: Int,
        private val startSeconds: Long,
        private val durationSeconds: Long,
        private val current: (ChapterData) -> Boolean
    ) {
        fun mediaId(): String = mediaId
        fun chapterId(): String = chapterId
        fun title(): String = title
        fun chapterIndex(): Int = chapterIndex
        fun startSeconds(): Long = startSeconds
        fun durationSeconds(): Long = durationSeconds
        /** Whether the player is on this chapter now. */
        fun isCurrent(): Boolean = current(this)

        /**
         * Shows only the index, media id and title, not the timings.
         */
        override fun toString(): String = "ChapterData($chapterIndex, $mediaId, $title)"
    }

    interface Listener {
        /**
         * Every callback has an empty default, so a listener overrides only the events it needs.
         */
        fun onPlayerReady() {}
        fun onPlayerStopped() {}
        fun onPlaybackError(errorCode: Int) {}
        fun onChaptersLoaded(chaptersData: List<ChapterData>) {}
        /**
         * Only FindawayMediaPlayer sends onChapterChanged and only ExoMediaPlayer sends
         * onMediaChanged, so a screen that may get either kind should handle both.
         */
        fun onChapterChanged(newChapterIndex: Int) {}
        fun onMediaChanged(mediaId: String) {}
        fun onPlayingChanged(isPlaying: Boolean) {}
        fun onLoadingChanged(isLoading: Boolean) {}
        /**
         * Only ExoMediaPlayer sends this, on a position discontinuity; FindawayMediaPlayer never
         * does.
         */
        fun onProgressChanged(progress: Long) {}
    }
}
