/*
 * Drives a Findaway audiobook through a media browser connection to FindawayPlayerService, opened
 * at construction. connected builds the controller and replays the session's current extras,
 * metadata and state through the same handlers the callback uses. It then announces readiness and
 * runs the one command queued by whenConnected. load looks up the loan's Findaway info in a
 * main-thread coroutine, then either resends the chapters of a record the session already holds or
 * starts the service and prepares the record. The playing, loading and failed flags make listeners
 * hear each state change only once.
 */
package app.player

import findaway.FindawayDaoHelper
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import velvitro.reader_kotlin.ui.mediaplayer.service.FindawayPlayerService
import velvitro.reader_kotlin.ui.mediaplayer.service.FindawayPlayerService.ChapterInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * MediaPlayer of a Findaway audiobook: a media browser client of FindawayPlayerService. load asks
 * the library for the loan's Findaway info (kept for the service) and has the service prepare the
 * record at the chapter and position given; the session's state, its metadata (the chapter: track
 * number and duration) and its extras (the chapter list) become MediaPlayer events. There is no
 * media3 player behind it. Controls given before anything is loaded are dropped.
 */
class FindawayMediaPlayer(
    private val context: Context,
    private val daoHelper: FindawayDaoHelper,
    private var checkoutId: Int,
    private val onLoaded: (checkoutId: Int) -> Unit = {}
) : MediaPlayer {

    private val listeners = CopyOnWriteArrayList<MediaPlayer.Listener>()
    // The Main dispatcher makes the code after the info lookup run on the main thread, where the
    // controller is used. The SupervisorJob keeps one failed launch from cancelling the others.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var browser: MediaBrowserCompat
    private var controller: MediaControllerCompat? = null
    /** What waits for the connection to the service. */
    private var pending: ((MediaControllerCompat) -> Unit)? = null
    private var chapters: List<MediaPlayer.ChapterData> = emptyList()
    /** The Findaway id of the record whose chapters the session published. */
    private var playerId = ""
    private var chapterIndex = 0
    private var duration = 0L
    private var playing = false
    private var loading = false
    private var failed = false
    /** The speed wanted; set before connecting, it wins over the session's. */
    private var speed = 1f
    // Set by the first setPlaybackSpeed call. From then on, connected no longer adopts the
    // session's speed.
    private var speedSet = false
    private var released = false
    /** The last seek's position until the session's next state tells it, as a media3 controller does. */
    private var sought: Long? = null

    private val callback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state?.let { onState(it) }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata?.let { onMetadata(it) }
        }

        override fun onExtrasChanged(extras: Bundle?) {
            extras?.let { onChapters(it) }
        }
    }

    init {
        browser = MediaBrowserCompat(
            context,
            ComponentName(context, FindawayPlayerService::class.java),
            object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() = connected()
                // A failed connection is reported as error code 0, the same code load uses when
                // the Findaway info is missing.
                override fun onConnectionFailed() = listeners.forEach { it.onPlaybackError(0) }
            },
            null
        )
        browser.connect()
    }

    private fun connected() {
        // A connection that completes after release is ignored: no controller is built and the
        // pending command never runs.
        if (released) return
        val controller = MediaControllerCompat(context, browser.sessionToken)
        this.controller = controller
        controller.registerCallback(callback)
        // The session's speed is adopted only if it is positive and no speed was chosen earlier.
        // For example, a speed of 1.5 set before connecting stays 1.5 even if the session reports
        // 1.
        controller.playbackState?.playbackSpeed?.takeIf { !speedSet && it > 0f }?.let { speed = it }
        // Extras come before metadata so the chapter list exists when the track number is checked
        // against it. The state comes last so its speed check uses the speed just settled.
        controller.extras?.let { onChapters(it) }
        controller.metadata?.let { onMetadata(it) }
        controller.playbackState?.let { onState(it) }
        listeners.forEach { it.onPlayerReady() }
        // Only the last command given before connection runs, because whenConnected overwrote any
        // earlier one.
        pending?.invoke(controller)
        pending = null
    }

    private fun whenConnected(block: (MediaControllerCompat) -> Unit) {
        // Once connected, the block runs at once. Before that, it replaces any block already
        // waiting.
        controller?.let(block) ?: run { pending = block }
    }

    /** The session has had a record (a stopped one plays again from where the service left it). */
    private fun hasMedia(): Boolean = state() != PlaybackStateCompat.STATE_NONE

    /** The session's record is loaded: playing, paused or on its way. */
    private fun isLoaded(): Boolean = controller?.playbackState?.errorMessage == null && state() in LOADED

    private fun state(): Int = controller?.playbackState?.state ?: PlaybackStateCompat.STATE_NONE

    private fun onState(state: PlaybackStateCompat) {
        // A fresh state carries the real position again, so the remembered seek target is dropped.
        sought = null
        // The service keeps an error's message on the state until a new state replaces it.
        val error = state.errorMessage != null
        // An error is reported once when it appears, not again while later states keep the same
        // message. failed clears when a state without a message arrives.
        if (error && !failed) listeners.forEach { it.onPlaybackError(state.errorCode) }
        failed = error
        val nowLoading = !error && state.state in LOADING
        if (nowLoading != loading) {
            loading = nowLoading
            listeners.forEach { it.onLoadingChanged(nowLoading) }
        }
        // Playing means meant to play: also while the next chapter loads.
        val nowPlaying = !error && (state.state == PlaybackStateCompat.STATE_PLAYING || nowLoading)
        if (nowPlaying != playing) {
            playing = nowPlaying
            listeners.forEach { it.onPlayingChanged(nowPlaying) }
        }
        // The service starts each chapter it is asked for at 1x: the speed chosen is set again.
        if (state.state == PlaybackStateCompat.STATE_PLAYING && state.playbackSpeed != speed) {
            // Sent again on every playing state until the session reports the wanted speed.
            controller?.transportControls?.setPlaybackSpeed(speed)
        }
    }

    private fun onMetadata(metadata: MediaMetadataCompat) {
        // MediaMetadataCompat reads missing keys as 0, so metadata without a track number points
        // at chapter 0.
        duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        val index = metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER).toInt()
        if (index == chapterIndex) return
        chapterIndex = index
        // chapterIndex still moves to an index outside the loaded chapters, but listeners only
        // hear indices inside them. With 3 chapters, track 5 is stored silently and
        // currentChapterIndex reads 2.
        if (index in chapters.indices) listeners.forEach { it.onChapterChanged(index) }
    }

    /** The session's chapter list (ChapterInfo: title, duration in seconds, record, part, order). */
    private fun onChapters(extras: Bundle) {
        extras.classLoader = ChapterInfo::class.java.classLoader
        // A bundle without a chapters array returns early and leaves the previous list in place.
        // Items of any other type are dropped.
        @Suppress("DEPRECATION")
        val infos = extras.getParcelableArray("chapters")?.filterIsInstance<ChapterInfo>() ?: return
        // Starts accumulate: durations of 600, 900 and 300 seconds give starts of 0, 600 and 1500.
        var start = 0L
        // Media ids are queue positions as text. Chapter ids join the record id, part and order
        // with hyphens.
        chapters = infos.mapIndexed { index, info ->
            MediaPlayer.ChapterData(
                mediaId = index.toString(),
                chapterId = "${info.id}-${info.part}-${info.order}",
                title = info.title,
                chapterIndex = index,
                startSeconds = start,
                durationSeconds = info.duration,
                current = { currentChapterIndex() == index }
            ).also { start += info.duration }
        }
        // The first item's id names the record the session holds. load compares it to the loan's
        // info to spot a record that is already loaded.
        playerId = infos.firstOrNull()?.id.orEmpty()
        if (chapters.isNotEmpty()) listeners.forEach { it.onChaptersLoaded(chapters) }
    }

    override fun addListener(listener: MediaPlayer.Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        if (controller != null) listener.onPlayerReady()
    }

    override fun removeListener(listener: MediaPlayer.Listener) {
        listeners.remove(listener)
    }

    /** Lets go of the service; what it plays goes on. */
    override fun release() {
        if (released) return
        released = true
        listeners.clear()
        // Once the scope is cancelled, later load calls launch nothing.
        scope.cancel()
        controller?.unregisterCallback(callback)
        browser.disconnect()
    }

    override fun player(): Player? = null

    /**
     * Plays the record recordId from chapter (0-based) at progress ms; a record the service already
     * has goes on where it is.
     */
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
        // Stored and reported before the asynchronous lookup, so the factory treats this loan as
        // playing even if the lookup later fails.
        this.checkoutId = checkoutId
        onLoaded(checkoutId)
        scope.launch {
            val info = try {
                daoHelper.loadFindawayInfo(recordId).findAwayInfoObject
            } catch (e: Exception) {
                Logger.logError(e)
                null
            }
            // Missing info, an exception caught above, or an empty chapter list all end here.
            // Listeners get error code 0 and no command is queued.
            if (info?.content == null || info.chapters.isEmpty()) {
                listeners.forEach { it.onPlaybackError(0) }
                return@launch
            }
            whenConnected { controller ->
                if (playerId == info.id && isLoaded()) {
                    // If the same record is loaded without error, the known chapters are sent
                    // again instead of preparing it anew, so its current chapter and position are
                    // kept.
                    listeners.forEach { it.onChaptersLoaded(chapters) }
                    return@whenConnected
                }
                // Started as well as bound, so playback outlives the screen.
                ContextCompat.startForegroundService(context, Intent(context, FindawayPlayerService::class.java))
                controller.transportControls.prepareFromMediaId(recordId, Bundle().apply {
                    putString("title", title)
                    putString("cover", coverUrl)
                    putString("author", author)
                    putString("recordId", recordId)
                    putString("LoanId", checkoutId.toString())
                    // Clamped to the info's chapters, a range the emptiness check above keeps
                    // valid. Asking for chapter 12 of a 10-chapter book sends 9, and -1 sends 0.
                    putInt("chapters", chapter.coerceIn(0, info.chapters.size - 1))
                    putLong("position", maxOf(progress, 0L))
                })
            }
        }
    }

    override fun play() {
        if (hasMedia()) controller?.transportControls?.play()
    }

    override fun pause() {
        if (hasMedia()) controller?.transportControls?.pause()
    }

    override fun stop() {
        if (hasMedia()) controller?.transportControls?.stop()
        listeners.forEach { it.onPlayerStopped() }
    }

    override fun seekTo(position: Long) {
        // The target is remembered, so currentPosition reports it until the session's next state,
        // even when there is no controller to send it to.
        sought = maxOf(position, 0L)
        controller?.transportControls?.seekTo(maxOf(position, 0L))
    }

    override fun seekToChapter(chapterIndex: Int, position: Long) {
        val controls = controller?.transportControls ?: return
        // Clamped to the loaded chapters, or 0 with none. Index 8 with 6 chapters skips to queue
        // item 5.
        controls.skipToQueueItem(chapterIndex.coerceIn(0, maxOf(chapters.size - 1, 0)).toLong())
        // A position of 0 or less sends no seek, and this seek does not set the remembered target.
        if (position > 0) controls.seekTo(position)
    }

    override fun skipToNextChapter() {
        controller?.transportControls?.skipToNext()
    }

    override fun skipToPreviousChapter() {
        controller?.transportControls?.skipToPrevious()
    }

    override fun setPlaybackSpeed(speed: Float) {
        // The speed is kept even with no record, so connected and the next playing state can apply
        // it later.
        this.speed = speed
        speedSet = true
        if (hasMedia()) controller?.transportControls?.setPlaybackSpeed(speed)
    }

    override fun isPlaying(): Boolean = playing

    override fun currentChapterIndex(): Int = chapterIndex.coerceIn(0, maxOf(chapters.size - 1, 0))

    override fun duration(): Long = maxOf(duration, 0L)

    override fun currentPosition(): Long = sought ?: maxOf(controller?.playbackState?.position ?: 0L, 0L)

    override fun bufferedPosition(): Long = maxOf(controller?.playbackState?.bufferedPosition ?: 0L, 0L)

    override fun playbackSpeed(): Float = speed

    override fun checkoutId(): Int = checkoutId

    private companion object {
        val LOADING = setOf(PlaybackStateCompat.STATE_CONNECTING, PlaybackStateCompat.STATE_BUFFERING)
        val LOADED = LOADING + setOf(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_PAUSED)
    }
}
