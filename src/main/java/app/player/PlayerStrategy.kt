/*
 * Defines the contract through which screens play a record's chapters: playRecord loads a record
 * with its metadata and a starting chapter and position, the transport methods then drive
 * playback, and the getters read the player's current state. Events go the other way, to every
 * Listener added with addListener until it is removed. getMediaController hands out the media3
 * Player itself, for callers that need more than these methods.
 */
package app.player

import androidx.media3.common.Player

/**
 * A way of playing a record's chapters: loading them, transport controls and the player's state.
 * ExoPlayerStrategy does it through a media3 controller of MediaPlayerService.
 */
interface PlayerStrategy {

    fun playRecord(
        recordId: String,
        bookTitle: String,
        author: String,
        coverUri: String,
        index: Int,
        mediaItemIndex: Int,
        positionMs: Long,
        audio: Boolean,
    )

    fun play()
    fun pause()
    fun resume()
    fun stop()
    fun stopPlayback()
    fun playNext()
    fun seekTo(positionMs: Long)
    fun seekToMediaItem(index: Int, positionMs: Long)
    fun setPlaybackSpeed(speed: Float)

    fun getPosition(): Long
    fun getDuration(): Long
    fun getBufferedPosition(): Long
    fun getSpeed(): Float
    fun getCurrentIndex(): Int
    fun getCurrentMediaItemIndex(): Int
    fun isPlaying(): Boolean
    fun getMediaController(): Player

    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)

    /** Player events; ready means the controller is connected. */
    interface Listener {
        // Every event has an empty default body, so a listener overrides only the ones it cares
        // about.
        fun onChaptersLoaded(chapters: List<ChapterItem>) {}
        fun onMediaItemChanged(mediaId: String) {}
        fun onPositionDiscontinuity(positionMs: Long) {}
        fun onLoadingChanged(isLoading: Boolean) {}
        fun onError(errorCode: Int) {}
        fun onPlayWhenReadyChanged(playWhenReady: Boolean) {}
        fun onReady() {}
    }

    /**
     * One chapter as queued: the media's address, its ids (recordId is the record index the
     * chapters were loaded for), duration in seconds and play order.
     */
    data class ChapterItem(
        val uri: String,
        val title: String,
        val id: Int,
        val recordId: String,
        val loanId: String,
        val playerId: String,
        val duration: Long,
        val order: Int
    )
}
