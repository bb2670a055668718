/*
 * Drives the audio player screen by owning or adopting a MediaPlayer and turning its callbacks,
 * and those of the shared SleepTimer, into StateFlows for player, progress, chapters, bookmarks
 * and timer, plus a LiveData of chapter play status. The usual order is connect() or init(), then
 * initValues(), which stores the loan data, syncs speed and asks getLastUsed for the saved
 * position; only when that lookup ends does loadMedia() load the record. While playing, a Timer
 * polls the player every 500 ms, and each poll also turns the current chapter's bookmarks into
 * seek bar percents. Bookmarks are fetched only after chapters arrive, because their query is
 * keyed on a chapter id.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import usecase.SendPendingStatisticsUseCase
import usecase.CheckLastUsedUseCase
import usecase.DeleteBookmarkUseCase
import usecase.GetBookmarksUseCase
import usecase.GetPendingMediaPlayerAlertUseCase
import usecase.PostBookmarksUseCase
import usecase.SetPendingMediaPlayerAlertUseCase
import es.velvitro.savia.R
import util.Event
import app.player.MediaPlayer
import app.player.MediaPlayer.ChapterData
import app.player.MediaPlayer.Listener
import app.player.PlaybackSourceFactory
import app.player.FindawayMediaPlayer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import errors.ErrorType
import playback.SleepTimer
import playback.SleepTimer.SleepTimerListener
import device.HighContrastChecker
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import px.SleepTimerConfig
import timer.SleepTimerMode
import bookmarks.Bookmark
import analytics.AnalyticsTracker
import network.NetworkUtils
import player.formatDuration
import player.runOnUiThread

/**
 * uiDispatcher goes to ScopedViewModel; the bare launch calls below run in that scope, while the
 * use case flows run in viewModelScope.
 */
class MediaPlayerViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val analytics: AnalyticsTracker,
    private val getBookmarks: GetBookmarksUseCase,
    private val postBookmarks: PostBookmarksUseCase,
    internal val deleteBookmark: DeleteBookmarkUseCase,
    private val checkLastUsedUseCase: CheckLastUsedUseCase,
    private val playbackSourceFactory: PlaybackSourceFactory,
    private val getPendingMediaPlayerAlertUseCase: GetPendingMediaPlayerAlertUseCase,
    private val setPendingMediaPlayerAlertUseCase: SetPendingMediaPlayerAlertUseCase,
    private val networkUtils: NetworkUtils,
    private val highContrastChecker: HighContrastChecker,
    private val sendPendingStatisticsUseCase: SendPendingStatisticsUseCase
) :
    ScopedViewModel(
        uiDispatcher
    ) {
    companion object {
        /**
         * Skip size for rewind() and forward() in milliseconds: 1000 * 10 = 10000, ten seconds.
         */
        const val JUMP_SIZE: Int = 1000 * 10
    }

    /**
     * Null until connect(), init() or loadMedia() assigns it, so every call on it is null-safe and
     * does nothing without a player.
     */
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * Start position handed to load(), in the unit of the player's currentPosition(); set by
     * initValues, then replaced by the saved last-used value or by the live position of a player
     * already playing this loan.
     */
    internal var progress = 0L
    /**
     * Position in the chapters list of the chapter in play; getCurrentBookmarks filters by it, and
     * chapter callbacks, chapter and bookmark selection, getLastUsed and loadMedia all write it.
     */
    internal var currentChapter = 0
    /**
     * Set when buffering starts and cleared when it ends; a delayed spinner job that wakes to find
     * it false shows nothing.
     */
    internal var delayedLoading: Boolean = false
    internal var isAudio = false
    internal var isFindaway = false
    /**
     * Loan id; setValuesMediaPlayer and loadMedia compare it with the player's checkoutId() to
     * tell whether the player already holds this loan.
     */
    internal var checkoutId: Int = 0
    /**
     * Sent with the chapter and progress to checkLastUsedUseCase in getLastUsed.
     */
    private var lastUsedDate = 0L
    /**
     * Whole seconds captured when the add-bookmark dialog opens, so the bookmark saves where
     * playback was then, not when the title is confirmed.
     */
    private var bookmarkTime = 0L

    //Player data
    private var length = 0L
    internal var author = ""
    internal var recordId = ""
    internal var coverUrl = ""
    /**
     * Kept from the player when it holds this loan, otherwise reset to 1 by setValuesMediaPlayer.
     */
    var currentSpeed = 1f

    //Flows
    internal val _state = MutableStateFlow(PlayerUiState())
    /**
     * Rewritten whole on each 500 ms poll and reset to zero progress on every chapter change.
     */
    internal val _progressState = MutableStateFlow(ProgressUiState())
    internal val _bookmarksState = MutableStateFlow(BookmarksUiState())
    /**
     * Wrapped in Event; written by play(), pause(), updateChapterUI() and every chapter change.
     */
    private val _playPauseChapter = MutableLiveData<Event<ChapterStatus>>()
    val playPauseChapter: LiveData<Event<ChapterStatus>>
        get() = _playPauseChapter

    /**
     * Filled only by onChaptersLoaded; the chapter callbacks and getBookmarks index into it.
     */
    private var _chaptersState = MutableStateFlow(ChaptersUiState())

    val state = _state.asStateFlow()
    val bookmarksState: StateFlow<BookmarksUiState> = _bookmarksState.asStateFlow()
    val chaptersState: StateFlow<ChaptersUiState> = _chaptersState.asStateFlow()
    val progressUiState: StateFlow<ProgressUiState> = _progressState.asStateFlow()

    /**
     * readProgress() replaces rather than reuses it, because a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    private var progressTimer = Timer()

    //Timer
    private var _timerState = MutableStateFlow(TimerUiState())
    val timerState = _timerState.asStateFlow()

    /**
     * Sleep duration in ms waiting for playback to start, -1 when none; play() starts it once, and
     * every timer action clears it.
     */
    private var pendingSleepDuration = -1L

    private val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())

    /**
     * Mirrors the shared SleepTimer into _timerState; added in connect() and init(), removed in
     * disconnect() and onCleared().
     */
    private val sleepTimerListener = object : SleepTimerListener {
        override fun onTick(milliseconds: Long) {
            // Each tick rewrites the remaining time and its text and marks the timer set, even if
            // this screen did not start it.
            _timerState.update {
                it.copy(
                    isSet = true,
                    remainingTime = milliseconds,
                    remainingTimeFormatted = formatDuration(context, milliseconds, true)
                )
            }
        }

        override fun onFinishChapter() {
            // Chapter-end mode keeps the last remainingTime and only raises the chapter flag and
            // option.
            _timerState.update {
                it.copy(
                    isSet = true,
                    untilFinishChapter = true,
                    timerOption = SleepTimerConfig.SleepTimerOption.END_CHAPTER
                )
            }
        }

        override fun onFinished() {
            // Only isSet drops on finish; the option and last remaining time stay.
            _timerState.update { it.copy(isSet = false) }
        }

        override fun onCancelled() {
            // Cancelling resets every field to its default, DISABLED included.
            _timerState.update { TimerUiState() }
        }

        override fun onOptionChanged(option: SleepTimerConfig.SleepTimerOption) {
            _timerState.update {
                it.copy(
                    timerOption = option
                )
            }
        }
    }

    /**
     * Attached by connect() and loadMedia(), detached by disconnect(), onCleared() and by
     * loadMedia when it swaps players.
     */
    internal var listener: Listener = object : Listener {
        override fun onPlayerStopped() {
            // stop is what the screen reads as isFinished; the player is released and polling
            // ends.
            _state.update { it.copy(stop = true) }
            mediaPlayer?.release()
            progressTimer.cancel()
        }

        override fun onPlayerReady() {
            // Exposes the underlying media3 Player to the UI and starts playback as soon as it is
            // ready.
            _state.update { it.copy(player = mediaPlayer?.player()) }
            mediaPlayer?.play()
        }

        override fun onPlaybackError(errorCode: Int) {
            _state.update { currentState ->
                val newErrorType = when  {
                    !networkUtils.isConnected() ->  ErrorType.ERROR_NO_INTERNET
                    networkUtils.isWifiOnly() -> ErrorType.ERROR_NO_WIFI
                    else -> ErrorType.ERROR_UNKNOWN
                }
                currentState.copy(isPlaying = false, internetError = true, errorType = newErrorType)
            }
            mediaPlayer?.release()
        }

        override fun onChaptersLoaded(chaptersData: List<ChapterData>) {
            // Chapters must be stored before getBookmarks(), which returns early on an empty list
            // and keys its query on the last chapter's id.
            _chaptersState.value = ChaptersUiState(chaptersData)
            getBookmarks()
            mediaPlayer?.let {
                val chapterIndex = it.currentChapterIndex()
                // The player's chapter index goes straight into chaptersData, so it must lie
                // within the list or this throws.
                updateStatesWithChapter(chaptersData[chapterIndex])
            }
        }

        override fun onChapterChanged(newChapterIndex: Int) {
            // Looks up by list position, so newChapterIndex must be within the stored chapters.
            val chapter = _chaptersState.value.chapters[newChapterIndex]
            updateStatesWithChapter(chapter)
        }

        override fun onPlayingChanged(isPlaying: Boolean) {
            _state.update { currentState ->
                currentState.copy(isPlaying = isPlaying)
            }
            // Polling runs only while playing, which keeps the timer thread idle when paused.
            if (isPlaying) readProgress() else progressTimer.cancel()
        }

        override fun onMediaChanged(mediaId: String) {
            // Matches by the string form of mediaId(); first throws NoSuchElementException when no
            // chapter matches.
            val chapter = _chaptersState.value.chapters.first { it.mediaId().toString() == mediaId }
            updateStatesWithChapter(chapter)
        }

        //Displays a progress spinner after a 3 seconds delay.
        //If the playing action is executed before that time, it wont show this spinner.
        override fun onLoadingChanged(isLoading: Boolean) {
            if (isLoading) {
                delayedLoading = true
                // Every loading start launches its own job, and each job reads the shared flag on
                // waking: start at 0 s, end at 1 s, start again at 2 s, and the first job shows
                // the spinner at 3 s.
                launch {
                    delay(3000)
                    if (delayedLoading) _state.update { it.copy(isLoading = isLoading) }
                }
            } else {
                delayedLoading = false
                _state.update { it.copy(isLoading = isLoading) }
            }
        }

        override fun onProgressChanged(progress: Long) {
        }
    }

    /**
     * Always creates a fresh player rather than reusing mediaPlayer, then attaches the listener,
     * replays any stored alert, starts polling and joins the sleep timer.
     */
    fun connect() {
        mediaPlayer = playbackSourceFactory.createMediaPlayer()
        mediaPlayer?.addListener(listener)
        viewModelScope.launch {
            getPendingMediaPlayerAlertUseCase.get().collect { errorOrdinal ->
                val errorType = ErrorType.values().getOrNull(errorOrdinal) ?: ErrorType.NONE
                if (errorType != ErrorType.NONE) {
                    _state.update { it.copy(internetError = true, errorType = errorType) }
                }
            }
        }
        readProgress()
        SleepTimer.addListener(sleepTimerListener)
    }

    /**
     * Detaches from the player and the sleep timer.
     * Unless [shouldKeepPlaying] is set, the player is released.
     */
    fun disconnect(
        shouldKeepPlaying: Boolean = true
    ) {
        // By default playback keeps going; only the listeners and the polling are dropped.
        SleepTimer.removeListener(sleepTimerListener)
        progressTimer.cancel()
        mediaPlayer?.removeListener(listener)
        if (!shouldKeepPlaying) mediaPlayer?.release()
    }

    /**
     * Attaches the given player and starts reading its progress.
     */
    fun init(
        mediaPlayer: MediaPlayer
    ) {
        // Unlike connect(), adds no player listener; loadMedia adds it once initValues runs.
        this.mediaPlayer = mediaPlayer
        readProgress()
        SleepTimer.addListener(sleepTimerListener)
    }

    /**
     * Sets all values and starts to play
     */
    fun initValues(
        recordId: String,
        length: Long,
        author: String,
        title: String,
        cover: String,
        currentChapter: Int,
        progress: Long,
        checkoutId: Int,
        lastUsedDate: Long,
        nubeplayerId: String,
        isAudio: Boolean = true,
        isFindaway: Boolean = true
    ) {
        this.recordId = recordId
        this.checkoutId = checkoutId
        this.length = length
        this.author = author
        this.coverUrl = cover
        // The chapter and progress given here become the start point that getLastUsed may
        // override.
        progress.apply {
            this@MediaPlayerViewModel.currentChapter = currentChapter
            this@MediaPlayerViewModel.progress = progress
        }
        this.lastUsedDate = lastUsedDate
        this.isAudio = isAudio
        this.isFindaway = isFindaway

        // Runs before the state update so the speed read just below is the player's own when it
        // already holds this loan.
        setValuesMediaPlayer()

        val speed = currentSpeed
        _state.update {
            it.copy(
                isAudio = isAudio,
                title = title,
                coverUrl = cover,
                background = ContextCompat.getDrawable(
                    context,
                    if (highContrastChecker.isEnabled()) R.color.white else R.color.background_player_force
                ),
                speed = speed
            )
        }

        if (isAudio && highContrastChecker.isEnabled().not()) loadGradientBackground()
        // An empty nubeplayerId falls back to recordId as the last-used key; getLastUsed ends by
        // calling loadMedia, so loading waits for the lookup.
        getLastUsed(nubeplayerId.ifEmpty { recordId })

        // Runs at once, before loadMedia; it marks the state playing and starts any pending sleep
        // timer.
        play()
    }

    /**
     * id is a position in the current bookmark list, not a bookmark id; a position out of range
     * throws before any delete starts.
     */
    fun onBookmarkDeleted(id: Int) {
        analytics.track("EVENT_DELETE_BOOKMARK_MEDIA_AUDIO")
        val tempList = _bookmarksState.value.bookmarks
        val bookmark = tempList[id]
        launch {
            deleteBookmark.execute(bookmark.bookmarkId)
            // The new list is the snapshot taken before the delete minus this bookmark, written
            // only after the delete returns.
            _bookmarksState.update { current ->
                current.copy(
                    bookmarks = tempList - bookmark
                )
            }
        }
    }

    fun onAddBookmarkDialogOpened() {
        // Integer division keeps whole seconds: 65400 ms gives 65; with no player it is 0.
        bookmarkTime = (mediaPlayer?.currentPosition() ?: 0L) / 1000
    }

    fun onBookmarkAdded(title: String) = launch {
        analytics.track("EVENT_ADD_BOOKMARK_MEDIA_AUDIO")

        // The chapterId is taken from the last chapter, the same key getBookmarks() queries, so
        // the new bookmark shows up in that list; a bookmark added earlier waits for the chapters.
        val bookmark = Bookmark(
            bookmarkId = UUID.randomUUID().toString(),
            chapterId = chaptersState.first { it.chapters.isNotEmpty() }.chapters.last().chapterId(),
            bookId = "",
            name = title,
            chapterIndex = currentChapter,
            positionSeconds = bookmarkTime,
            createAt = "",
            private = false,
            policyAccept = false
        )

        // Each response replaces the whole list; a response with null data empties it.
        postBookmarks.execute(bookmark).collect { response ->
            _bookmarksState.update { _ ->
                BookmarksUiState(bookmarks = response.data ?: emptyList())
            }
        }

    }

    fun onBookmarkSelected(bookmark: Bookmark) {
        analytics.track("EVENT_GO_TO_AUDIO_FROM_BOOKMARK")

        mediaPlayer?.apply {
            // Bookmarks store seconds while the seek takes ms, hence * 1000; currentChapter is
            // updated before the seek so markers follow the new chapter.
            currentChapter = bookmark.chapterIndex
            seekToChapter(currentChapter, bookmark.positionSeconds * 1000)
            _state.update {
                it.copy(showBottomView = false)
            }
        }

    }

    fun updateChapterUI() {
        // Reads isPlaying from the player, false when there is none.
        _playPauseChapter.value = Event(
            ChapterStatus(isPlaying = mediaPlayer?.isPlaying() ?: false, chapterIndex = currentChapter)
        )
    }

    fun rewind() {
        analytics.track("EVENT_AUDIO_SKIP_10S_BACKWARD")
        mediaPlayer?.apply {
            // Clamped at the start: at 7000 ms a rewind goes to 0, at 25000 ms to 15000; progress
            // is refreshed at once instead of waiting for the next poll.
            if (currentPosition() > JUMP_SIZE) {
                seekTo(currentPosition() - JUMP_SIZE)
            } else {
                seekTo(0)
            }
        }
        updateProgressPlayer()
    }

    fun forward() {
        analytics.track("EVENT_AUDIO_SKIP_10S_FORWARD")
        mediaPlayer?.apply {
            // Clamped at the end: with duration 60000 and position 55000 it seeks to 60000, with
            // position 30000 to 40000.
            if (duration() > currentPosition() + JUMP_SIZE) {
                seekTo(currentPosition() + JUMP_SIZE.toLong())
            } else {
                seekTo(duration())
            }
        }
        updateProgressPlayer()
    }

    fun play() {
        // The state says playing before the player is asked, so the button flips even if no player
        // is attached yet.
        _state.update { it.copy(isPlaying = true) }
        analytics.track("EVENT_AUDIO_PLAY")
        mediaPlayer?.play()
        _playPauseChapter.value =
            Event(ChapterStatus(isPlaying = true, chapterIndex = currentChapter))

        // A timer set while paused starts here once, then the pending value is cleared.
        if (pendingSleepDuration > 0) {
            SleepTimer.startTimer(pendingSleepDuration, isPlayer = true)
            pendingSleepDuration = -1L
        }
    }

    fun pause() {
        // Pausing cancels the running sleep timer.
        SleepTimer.cancelTimer()
        _state.update { it.copy(isPlaying = false) }
        analytics.track("EVENT_AUDIO_PAUSE")
        // With no player attached, the pause goes to the player of a player freshly obtained from
        // the factory.
        mediaPlayer?.apply { pause() } ?: run {
            playbackSourceFactory.createMediaPlayer()?.player()?.pause()
        }
        _playPauseChapter.value =
            Event(ChapterStatus(isPlaying = false, chapterIndex = currentChapter))
    }

    fun stop() {
        mediaPlayer?.stop()
        _state.update { it.copy(isPlaying = false) }
    }

    fun next() {
        analytics.track("EVENT_AUDIO_SKIP_CHAPTER_FORWARD")
        mediaPlayer?.apply {
            skipToNextChapter()
        }
    }

    fun previous() {
        analytics.track("EVENT_AUDIO_SKIP_CHAPTER_BACKWARD")
        mediaPlayer?.apply {
            skipToPreviousChapter()
        }
    }

    fun playPause() {
        // The player's own isPlaying decides; the UI state is used only when there is no player.
        if (mediaPlayer?.isPlaying() ?: state.value.isPlaying) pause() else play()
    }

    private fun setGradientBackground(bitmap: Bitmap) {
        // The cover's dominant color, app_color when Palette finds none, fades top to bottom into
        // the player background color over the shape's full height; the shader is rebuilt on each
        // resize, then the drawable is blurred to screen size before it becomes the state
        // background.
        Palette.from(bitmap).generate().apply {
            val defaultColor = ContextCompat.getColor(context, R.color.app_color)
            val initColor = getDominantColor(defaultColor)
            val endColor = ContextCompat.getColor(
                context,
                R.color.background_player_force
            )
            val drawable = ShapeDrawable(RectShape())
            drawable.shaderFactory = object : ShapeDrawable.ShaderFactory() {
                override fun resize(width: Int, height: Int): Shader =
                    LinearGradient(
                        0f, 0f, 0f, height.toFloat(),
                        initColor, endColor,
                        Shader.TileMode.CLAMP
                    )
            }
            val displayMetrics = context.resources.displayMetrics
            val height = displayMetrics.heightPixels
            val width = displayMetrics.widthPixels
            GlideHelper.getInstance().loadBlurred(
                context,
                drawable,
                60,
                width, height
            ) { background: Drawable? ->
                _state.update {
                    it.copy(
                        background = background
                    )
                }
            }
        }
    }

    /**
     * Bookmarks are queried by the last chapter's id, the same key onBookmarkAdded uses; each
     * emission replaces the list.
     */
    private fun getBookmarks() = viewModelScope.launch {
        if (_chaptersState.value.chapters.isEmpty()) {
            return@launch
        }
        getBookmarks.execute(
            _chaptersState.value.chapters.last().chapterId()
        ).collect {
            val tempBookmarks = (it.data ?: emptyList()).toMutableList()
            _bookmarksState.update { current ->
                current.copy(
                    bookmarks = tempBookmarks
                )
            }
        }
    }

    private fun setValuesMediaPlayer() {
        mediaPlayer?.let {
            // Same loan: keep the player's speed and playing flag. Other loan: reset speed to 1
            // and stop any sleep timer through onTimerStop, which also sends its analytics event.
            if (checkoutId == it.checkoutId()) {
                currentSpeed = it.playbackSpeed()
                _state.update { currentState -> currentState.copy(isPlaying = it.isPlaying()) }
            } else {
                currentSpeed = 1f
                it.setPlaybackSpeed(currentSpeed)
                onTimerStop()
            }
        }
    }

    private fun readProgress() {
        // Fires at once, then every 500 ms; the task runs on the Timer thread and hops to the UI
        // thread before touching state.
        progressTimer.cancel()
        progressTimer = Timer()
        progressTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    updateProgressPlayer()
                }
            }
        }, 0L, 500)
    }

    /**
     * Rebuilds the whole progress state from the player, so position, length and buffer stay
     * consistent with one another.
     */
    internal fun updateProgressPlayer() {
        mediaPlayer?.let {
            _progressState.value = ProgressUiState(
                length = it.duration(),
                progress = it.currentPosition(),
                bufferProgress = it.bufferedPosition(),
                currentChapterBookmarks = getCurrentBookmarks(_bookmarksState.value.bookmarks)
            )
        }
    }

    /**
     * Both callbacks return false, which lets Glide go on with its normal handling; a failed load
     * leaves the plain background in place.
     */
    private fun loadGradientBackground() {
        GlideHelper.getInstance().loadBitmap(
            context,
            coverUrl,
            object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    resource?.let { bitmap ->
                        setGradientBackground(bitmap)
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            }
        )
    }


    /**
     * Skipped while playing; catch swallows any error from the flow, so a failed send ends
     * quietly.
     */
    fun sendForcePendingStats() {
        if (mediaPlayer != null && mediaPlayer?.isPlaying() == true) return
        viewModelScope.launch {
            sendPendingStatisticsUseCase.execute(forceAll = true)
                .catch {}
                .collect()
        }
    }

    fun onChapterSelected(mediaData: MediaPlayer.ChapterData) {
        analytics.track("EVENT_GO_TO_AUDIO_FROM_TOC")

        mediaPlayer?.apply {
            // Tapping the current chapter pauses; any other chapter seeks to its start and plays.
            // indexOf uses equals, and a chapter not in the list gives -1.
            if (mediaData.isCurrent()) pause()
            else {
                currentChapter = chaptersState.value.chapters.indexOf(mediaData)
                seekToChapter(currentChapter, 0)
                play()
            }
        }
    }

    override fun onCleared() {
        // Detaches listeners and stops polling but does not release the player, so playback can
        // outlive the screen.
        super.onCleared()
        mediaPlayer?.removeListener(listener)
        SleepTimer.removeListener(sleepTimerListener)
        progressTimer.cancel()
    }

    fun onSeekTo(progress: Int) {
        analytics.track("EVENT_AUDIO_PROGRESS_BAR")
        // progress is already a position in the player's unit and is only widened to Long.
        mediaPlayer?.seekTo(progress.toLong())
    }

    fun onTimerSetUntilFinishChapter() {
        analytics.track("EVENT_AUDIO_SLEEP_TIMER_BY_CHAPTERS_END")
        _timerState.update {
            // remainingTime -1 marks that no countdown runs; clearing the pending duration stops
            // play() from also starting a timed one.
            it.copy(
                isSet = true,
                remainingTime = -1L,
                untilFinishChapter = true,
                timerOption = SleepTimerConfig.SleepTimerOption.END_CHAPTER
            )
        }

        SleepTimer.startUntilChapterEnd()
        pendingSleepDuration = -1L
    }

    fun onTimerSet(milliseconds: Long, timerOption: SleepTimerConfig.SleepTimerOption) {
        analytics.track("EVENT_AUDIO_SLEEP_TIMER_BY_TIME")
        _timerState.update {
            it.copy(
                isSet = true,
                remainingTime = milliseconds,
                untilFinishChapter = false,
                remainingTimeFormatted = formatDuration(context, milliseconds, true),
                timerOption = timerOption
            )
        }

        // The option is handed to SleepTimer even when the countdown itself must wait for play().
        SleepTimer.setOption(timerOption)

        // Starts now if playing, otherwise the duration waits in pendingSleepDuration for play().
        if (mediaPlayer?.isPlaying() == true) {
            SleepTimer.startTimer(milliseconds, isPlayer = true)
        } else {
            pendingSleepDuration = milliseconds
        }
    }

    fun onTimerStop() {
        analytics.track("EVENT_AUDIO_REMOVE_SLEEP_TIMER")
        // Resets to DISABLED and drops any pending duration, so a later play() starts nothing.
        _timerState.update {
            it.copy(
                isSet = false,
                remainingTime = -1L,
                untilFinishChapter = false,
                timerOption = SleepTimerConfig.SleepTimerOption.DISABLED
            )
        }
        SleepTimer.cancelTimer(true)
        pendingSleepDuration = -1L
    }

    fun onSpeedRateTouched(speed: Float) {
        currentSpeed = speed
        mediaPlayer?.setPlaybackSpeed(speed)
        // currentSpeed is read when the job runs, so quick taps publish the latest speed.
        launch {
            // Short pause before the new speed is published to the UI state
            delay(100)
            _state.update { it.copy(speed = currentSpeed) }
        }
    }

    fun getCurrentBookmarks(bookmarks: List<Bookmark>): List<Int> {
        // Each bookmark of the current chapter becomes a percent of the player's duration: 30 s in
        // 120000 ms gives 30 * 100 * 1000 / 120000 = 25; a zero duration gives 0, and with no
        // player the divisor is 1.
        return bookmarks.filter { it.chapterIndex == currentChapter }.map {
            val duration =
                (mediaPlayer?.duration() ?: 1)
            if (duration == 0L) {
                0
            } else {
                (it.positionSeconds * 100 * 1000 / duration).toInt()
            }

        }
    }

    private fun updateStatesWithChapter(newChapter: ChapterData) {
        // lastChapter is true when the chapter is the final entry of the list.
        _state.update {
            it.copy(
                chapterTitle = newChapter.title(),
                chapterIndex = newChapter.chapterIndex(),
                lastChapter = _chaptersState.value.chapters.indexOf(newChapter) == _chaptersState.value.chapters.size - 1
            )
        }
        // Set before the progress update so the bookmark markers computed next belong to the new
        // chapter.
        currentChapter = _chaptersState.value.chapters.indexOf(newChapter)
        _progressState.update {
            // Length comes from the chapter's seconds * 1000 and progress restarts at 0 until the
            // next poll reads the player.
            it.copy(
                length = newChapter.durationSeconds() * 1000,
                progress = 0,
                bufferProgress = 0,
                currentChapterBookmarks = getCurrentBookmarks(_bookmarksState.value.bookmarks)
            )
        }
        // Always reports playing, whatever the player's state.
        _playPauseChapter.value =
            Event(ChapterStatus(isPlaying = true, chapterIndex = currentChapter))
    }

    private fun getLastUsed(id: String) {
        // A saved chapter of -1 means no saved position; otherwise saved values replace the start
        // point, and null values keep the current ones. loadMedia runs only after the flow
        // completes.
        viewModelScope.launch {
            checkLastUsedUseCase.execute(id, lastUsedDate, currentChapter, progress)
                .collect { lastUsed ->
                    if (lastUsed?.data?.currentChapter != -1) {
                        currentChapter = lastUsed?.data?.currentChapter ?: currentChapter
                        progress = lastUsed?.data?.currentProgress ?: progress
                    }
                }
                loadMedia()
        }
    }

    /**
     * Loads the record into the player at the chapter and progress getLastUsed settled on, and
     * listens to it. A player already playing this loan is reloaded where it is, so reopening the
     * screen does not jump back.
     */
    private fun loadMedia() {
        // A Findaway audiobook plays through FindawayPlayerService, other media through
        // MediaPlayerService: a player of the other kind stops and gives way to one of this kind.
        if (isFindaway != (mediaPlayer is FindawayMediaPlayer)) {
            mediaPlayer?.run {
                removeListener(listener)
                pause()
                release()
            }
            mediaPlayer = playbackSourceFactory.createMediaPlayer(isFindaway)
        }
        val player = mediaPlayer ?: return
        // Removing before adding keeps the listener from being registered twice on a reused
        // player.
        player.removeListener(listener = listener)
        player.addListener(listener)
        if (player.checkoutId() == checkoutId && player.isPlaying()) {
            currentChapter = player.currentChapterIndex()
            progress = player.currentPosition()
        }
        // URL and title are read from the UI state rather than from fields.
        player.load(
            recordId = recordId,
            url = _state.value.playbackUrl,
            author = author,
            coverUrl = coverUrl,
            checkoutId = checkoutId,
            chapter = currentChapter,
            progress = progress,
            isAudio = isAudio,
            title = _state.value.title
        )
    }

    /**
     * Clears the error shown in the player and resets the pending alert.
     */
    fun confirmErrorShown() {
        _state.update {
            it.copy(
                internetError = false,
                errorType = ErrorType.NONE
            )
        }
        // Storing NONE's ordinal means a later connect() replays no alert.
        setPendingMediaPlayerAlertUseCase.set(ErrorType.NONE.ordinal)
    }

    /**
     * isPlaying starts true, so the screen shows playing until the player or pause() says
     * otherwise.
     */
    data class PlayerUiState(
        val isPlaying: Boolean = true,
        val isTimerSet: Boolean = false,
        //Playback buffering
        val isLoading: Boolean = false,
        val isAudio: Boolean = true,
        val title: String = "",
        val chapterTitle: String = "",
        val chapterIndex: Int = 0,
        val coverUrl: String = "",
        val background: Drawable? = null,
        val showBottomView: Boolean = false,
        val speed: Float = 1f,
        val internetError: Boolean = false,
        val errorType: ErrorType = ErrorType.NONE,
        val stop: Boolean = false,
        val duration: Long? = null,
        val playbackUrl: String = "",
        val showSleepTimerInfo: Boolean = false,
        val sleepTimerMode: SleepTimerMode = SleepTimerMode.NONE,
        val player: Player? = null,
        val lastChapter: Boolean = false
    ) {
        /** An error waits to be shown. */
        val hasError: Boolean
            get() = internetError

        /**
         * Function form of hasError, the same internetError flag.
         */
        fun hasError(): Boolean = hasError

        /** The player stopped for good; the player screen closes. */
        val isFinished: Boolean
            get() = stop

        val playbackSpeed: Float
            get() = speed
    }

    /**
     * remainingTime is -1 while no countdown runs and untilFinishChapter marks chapter-end mode.
     */
    data class TimerUiState(
        val isSet: Boolean = false,
        val remainingTime: Long = 0L,
        val untilFinishChapter: Boolean = false,
        val remainingTimeFormatted: String = "",
        val timerOption: SleepTimerConfig.SleepTimerOption = SleepTimerConfig.SleepTimerOption.DISABLED
    ) {
        val sleepOption: SleepTimerConfig.SleepTimerOption
            get() = timerOption
        val isActive: Boolean
            get() = isSet
        val endsWithChapter: Boolean
            get() = untilFinishChapter
        val remainingText: String
            get() = remainingTimeFormatted
        val remainingMillis: Long
            get() = remainingTime
    }

    /**
     * Length and progress share the player's unit, except that a chapter change sets length to the
     * chapter seconds * 1000.
     */
    data class ProgressUiState(
        val length: Long = 0L,
        val progress: Long = 0L,
        val bufferProgress: Long = 0L,
        val currentChapterBookmarks: List<Int> = emptyList()
    ) {
        val duration: Long
            get() = length
        val position: Long
            get() = progress
        val buffered: Long
            get() = bufferProgress
        /** The bookmarks of the chapter as percents of its length, the seek bar's dots. */
        val dots: List<Int>
            get() = currentChapterBookmarks

        /**
         * Overload that swaps only the bookmark markers, keeping position, length and buffer.
         */
        fun copy(bookmarks: List<Int>): ProgressUiState = copy(currentChapterBookmarks = bookmarks)
    }

    data class ChaptersUiState(
        val chapters: List<ChapterData> = emptyList()
    )

    /**
     * Holds Bookmark objects across all chapters; getCurrentBookmarks picks those of the current
     * chapter.
     */
    data class BookmarksUiState(
        val bookmarks: List<Bookmark> = emptyList()
    ) {
        fun bookmarks(): List<Bookmark> = bookmarks

        fun withBookmarks(bookmarks: List<Bookmark>): BookmarksUiState = copy(bookmarks = bookmarks)
    }

    /**
     * Sent through playPauseChapter to tell the chapter list which entry is playing.
     */
    data class ChapterStatus(
        val isPlaying: Boolean,
        val chapterIndex: Int
    )
}
