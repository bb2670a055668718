/*
 * Drives audio playback through a Media3 MediaController bound to MediaPlayerService, turning a
 * record's chapters into media items. The controller connects asynchronously; until
 * onControllerReady stores it, calls that need it are either deferred through pendingIndex,
 * pendingPosition, playbackSpeed, playPending and needsSetup, or answered with default values.
 * playRecord collects the chapters flow synchronously, and ChaptersCollector either loads the
 * items at once or marks setup as pending for onControllerReady to finish. Player events and
 * chapter lists are passed on to every registered PlayerStrategy.Listener. pause, seekTo, stop,
 * resume, playNext, stopPlayback and getMediaController assume the controller is already
 * connected.
 */
package app.player

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

import java.util.SortedMap

import kotlin.math.abs

import velvitro.reader_kotlin.ui.mediaplayer.service.MediaPlayerService

import px.SleepTimerConfig

import playback.SleepTimer

import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken

import kotlinx.coroutines.runBlocking

import model.Chapter

import usecase.GetChaptersUseCase

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

open class ExoPlayerStrategy(val context: Context, private val getChaptersUseCase: GetChaptersUseCase, private var audio: Boolean
) : PlayerStrategy {

    /**
     * Built during construction, so an override of createControllerFuture runs before a subclass's
     * own properties are initialized.
     */
    private val controllerFuture: ListenableFuture<MediaController> =
        createControllerFuture()
    private lateinit var mediaController: Player
    /**
     * Record index from the last playRecord; compared to detect a new record and stamped into
     * every ChapterItem.
     */
    private var currentIndex = 0
    private val listeners = mutableListOf<PlayerStrategy.Listener>()
    /**
     * Keyed by Chapter and kept in the keys' natural order, which becomes the media item order.
     */
    private var chapters = sortedMapOf<Chapter, String>()

    /** True when the chapters arrived before the controller was ready, so setup is done once it connects. */
    private var needsSetup = false
    /** Position to restore when needsSetup triggers. */
    private var pendingIndex: Int = 0
    private var pendingPosition: Long = 0
    /** Playback speed set before the controller was ready (or to re-apply on setup). */
    private var playbackSpeed: Float = 1f

    /** Flag set when play() is called before the controller is ready. */
    private var playPending = false

    /**
     * Kept so the deferred setup in onControllerReady can rebuild metadata with the same values.
     */
    private var bookTitle = ""
    private var author = ""
    private var coverUri = ""

    /**
     * Declared after every property so that, if the future is already complete and the callback
     * runs at once, the listeners list, chapters and flags already exist.
     */
    init {
        controllerFuture.addListener({ onControllerReady() }, MoreExecutors.directExecutor())
    }

    open fun createControllerFuture(): ListenableFuture<MediaController> {
        val sessionToken = SessionToken(
            context,
            ComponentName(context, MediaPlayerService::class.java)
        )
        return MediaController.Builder(context, sessionToken).buildAsync()
    }

    /**
     * Runs on whichever thread completes the future, because of directExecutor; get() does not
     * block here since the future is done.
     */
    private fun onControllerReady() {
        mediaController = controllerFuture.get()
        mediaController.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                listeners.forEach { listener -> mediaItem?.let { listener.onMediaItemChanged(it.mediaId) } }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int,
            ) {
                listeners.forEach { it.onPositionDiscontinuity(newPosition.positionMs) }
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
                // Reports loading only while not playing, so buffering during playback is not
                // surfaced as a loading state.
                listeners.forEach { it.onLoadingChanged(if (isLoading) !mediaController.isPlaying else false) }
            }

            override fun onPlayerError(error: PlaybackException) {
                listeners.forEach { it.onError(error.errorCode) }
            }

            override fun onPlayWhenReadyChanged(
                playWhenReady: Boolean,
                reason: Int
            ) {
                listeners.forEach { it.onPlayWhenReadyChanged(playWhenReady) }
            }
        })
        // Chapters arrived before the connection: replay the deferred load using the stored
        // titles, pending index and position, and the last requested speed.
        if (needsSetup) {
            setMediaItems(chapters.keys.map { toChapterItem(it, chapters) }, bookTitle, author, coverUri, audio)
            mediaController.prepare()
            mediaController.play()
            mediaController.seekTo(pendingIndex, pendingPosition)
            mediaController.setPlaybackSpeed(playbackSpeed)
            if (playPending) {
                mediaController.play()
            }
            needsSetup = false
        }
        // Listeners hear onReady only after any deferred setup, so they see the loaded items.
        listeners.forEach { it.onReady() }
    }

    override fun resume() {
        // prepare comes first so a player left idle by stop can load media again before playing.
        mediaController.prepare()
        mediaController.play()
    }

    override fun seekToMediaItem(index: Int, positionMs: Long) {
        // While setup is still pending, the target is only stored, so onControllerReady seeks
        // there after loading the items.
        if (::mediaController.isInitialized && !needsSetup) {
            mediaController.prepare()
            try {
                mediaController.seekTo(index, positionMs)
            } catch (e: Exception) {
            }
        } else {
            pendingIndex = index
            pendingPosition = positionMs
        }
    }

    override fun playRecord(
        recordId: String,
        bookTitle: String,
        author: String,
        coverUri: String,
        index: Int,
        mediaItemIndex: Int,
        positionMs: Long,
        audio: Boolean,
    ) {
        this.bookTitle = bookTitle
        this.author = author
        this.coverUri = coverUri
        // Reloads when the record index changes or the controller sits elsewhere; otherwise the
        // current chapters are just re-announced.
        if (index != getCurrentIndex() || isDifferentMedia(mediaItemIndex, positionMs)) {
            setCurrentIndex(index)
            // Blocks until the chapters flow completes
            runBlocking {
                getChaptersUseCase.getChapters(recordId)
                    .catch { listeners.forEach { it.onError(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) } }
                    .collect(
                        ChaptersCollector(
                            bookTitle,
                            author,
                            coverUri,
                            audio,
                            mediaItemIndex,
                            positionMs
                        )
                    )
            }
        } else {
            listeners.forEach { listener ->
                listener.onChaptersLoaded(chapters.keys.map { toChapterItem(it, chapters) })
            }
        }
    }

    /**
     * Tolerates up to one second of drift: at item 2, position 10000, a request for item 2 at
     * 10800 gives 800 and counts as the same, 11500 counts as different. Returns false before
     * connection.
     */
    private fun isDifferentMedia(mediaItemIndex: Int, positionMs: Long): Boolean {
        return ::mediaController.isInitialized && (mediaItemIndex != getCurrentMediaItemIndex() || abs(positionMs - getPosition()) > 1000)
    }

    override fun playNext() {
        mediaController.prepare()
        mediaController.seekToNextMediaItem()
    }

    override fun stopPlayback() {
        // Disables the sleep timer before clearing and stopping, and resets currentIndex so a
        // later playRecord compares against 0.
        SleepTimer.setTimerOption(SleepTimerConfig.SleepTimerOption.DISABLED)
        mediaController.clearMediaItems()
        mediaController.stop()
        setCurrentIndex(0)
    }

    override fun addListener(listener: PlayerStrategy.Listener) {
        listeners.add(listener)
        // A listener added late still receives the currently loaded chapters at once.
        if (chapters.isNotEmpty()) {
            listener.onChaptersLoaded(chapters.keys.map { toChapterItem(it, chapters) })
        }

    }

    override fun play() {
        if (::mediaController.isInitialized) {
            mediaController.play()
        } else {
            // Remembered for the deferred setup, which plays again when this flag is set.
            playPending = true
        }
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Stored even when connected, so a later deferred setup reapplies the latest speed.
        playbackSpeed = speed
        if (::mediaController.isInitialized) {
            mediaController.setPlaybackSpeed(speed)
        }
    }

    override fun getPosition(): Long {
        // Before connection, position, duration, buffered position and item index read 0, speed
        // reads 1 and isPlaying reads false.
        return if (::mediaController.isInitialized) mediaController.currentPosition else 0
    }

    override fun getSpeed(): Float {
        return if (::mediaController.isInitialized) mediaController.playbackParameters.speed else 1f
    }

    override fun getDuration(): Long {
        return if (::mediaController.isInitialized) mediaController.duration else 0
    }

    override fun getCurrentIndex(): Int {
        return currentIndex
    }

    open fun setCurrentIndex(index: Int) {
        this.currentIndex = index
    }

    override fun getBufferedPosition(): Long {
        return if (::mediaController.isInitialized) mediaController.bufferedPosition else 0
    }

    /**
     * Carries one playRecord request's metadata and start point to wherever the chapters are
     * applied.
     */
    private inner class ChaptersCollector(private val bookTitle: String,
                                  private val author: String,
                                  private val coverUri: String,
                                  private val audio: Boolean,
                                  private val mediaItemIndex: Int,
                                  private val positionMs: Long
    ) : FlowCollector<SortedMap<Chapter, String>> {
        override suspend fun emit(chapters: SortedMap<Chapter, String>) {
            this@ExoPlayerStrategy.chapters = chapters

            // Connected: load, seek and play now. Otherwise record the request and set needsSetup
            // so onControllerReady finishes it.
            if (this@ExoPlayerStrategy::mediaController.isInitialized) {
                setMediaItems(chapters.keys.map { toChapterItem(it, chapters) }, bookTitle, author, coverUri, audio)
                seekToMediaItem(mediaItemIndex, positionMs)
                play()
            } else {
                this@ExoPlayerStrategy.needsSetup = true
                this@ExoPlayerStrategy.audio = audio
                this@ExoPlayerStrategy.pendingIndex = mediaItemIndex
                this@ExoPlayerStrategy.pendingPosition = positionMs
            }
        }
    }


    override fun removeListener(listener: PlayerStrategy.Listener) {
        listeners.remove(listener)
    }

    override fun getMediaController(): Player {
        return this.mediaController
    }

    override fun getCurrentMediaItemIndex(): Int {
        return if (::mediaController.isInitialized) mediaController.currentMediaItemIndex else 0
    }

    /**
     * Every caller passes keys taken from the same map, so the !! lookup always finds a value.
     */
    private fun toChapterItem(chapter: Chapter, chapters: Map<Chapter, String>): PlayerStrategy.ChapterItem =
        PlayerStrategy.ChapterItem(
            chapters[chapter]!!,
            chapter.title,
            chapter.id,
            getCurrentIndex().toString(),
            chapter.loanId, chapter.playerId,
            chapter.duration,
            chapter.order
        )

    /**
     * Unlike the guarded getters, pause, seekTo and stop throw
     * UninitializedPropertyAccessException if called before the controller connects.
     */
    override fun pause() {
        getMediaController().pause()
    }

    override fun seekTo(positionMs: Long) {
        getMediaController().seekTo(positionMs)
    }

    override fun stop() {
        getMediaController().stop()
    }

    override fun isPlaying(): Boolean {
        return if (::mediaController.isInitialized) mediaController.isPlaying else false
    }

    /**
     * Listeners are told about the new chapters before the player is changed; the old items are
     * cleared first so the list is replaced, not appended.
     */
    private fun setMediaItems(chapterItems: List<PlayerStrategy.ChapterItem>, bookTitle: String, author: String, coverUri: String, audio: Boolean) {
        listeners.forEach { it.onChaptersLoaded(chapterItems) }
        mediaController.clearMediaItems()
        val mediaItems = chapterItems.map { chapter ->
            MediaItem.Builder()
                .setMediaMetadata(MediaMetadata.Builder()
                    .setArtworkUri(Uri.parse(coverUri))
                    .setAlbumTitle(bookTitle)
                    .setTitle(chapter.title)
                    .setSubtitle(bookTitle)
                    .setArtist(author)
                    .setExtras(Bundle().apply {
                        // Per-chapter details travel in the metadata extras under these keys,
                        // alongside the audio flag shared by the whole list.
                        putString("URI", chapter.uri)
                        putString("RECORD_ID", chapter.recordId)
                        putString("LOAN_ID", chapter.loanId)
                        putString("NUBE_PLAYER_ID", chapter.playerId)
                        putLong("DURATION", chapter.duration)
                        putBoolean("IS_AUDIO", audio)
                    })
                    .build())
                .setUri(chapter.uri)
                .setMediaId(chapter.id.toString())
                .build()
        }
        // Ends with prepare so the new list is ready for the seek and play that follow in both
        // callers.
        mediaController.setMediaItems(mediaItems)
        mediaController.prepare()
    }
}
