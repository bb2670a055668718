/*
 * Runs a Media3 session service that owns one ExoPlayer, exposes it to controllers and the media
 * notification, and feeds a progress manager with position snapshots. onCreate builds the player,
 * then a listener that drives progress tracking, analytics and error notices, then a session
 * callback that handles the custom chapter-skip and 10-second seek commands and rewrites queued
 * items, and finally the notification buttons, the sleep timer listener and the progress listener.
 * onAddMediaItems fills durations and totalDuration, which calculateProgress later reads to build
 * each snapshot. The sleep timer listener records sleepRemaining and timerOption, and
 * onPlayerCommandRequest reads them to restart the timer when playback resumes. onDestroy releases
 * the player, the session and the cache, and unregisters the listeners that onCreate added.
 */
package velvitro.reader_kotlin.ui.mediaplayer.service

import alice.AliceDataSource
import analytics.AnalyticsTracker
import android.os.Bundle
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import audio.Notifier
import audio.PlaybackAnalytics
import com.google.common.collect.ImmutableList
import errors.ErrorType
import java.io.File
import java.util.UUID
import network.NetworkUtils
import org.koin.android.ext.android.inject
import playback.PlaybackProgressManager
import playback.SleepTimer
import storage.ReaderRepository
import threading.executeOnMainThread
import px.SleepTimerConfig
import androidx.media3.session.MediaSessionService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionResult
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.SessionCommand
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor

class MediaPlayerService : MediaSessionService() {

    /**
     * Custom command IDs shared by onCustomCommand, onConnect and both button layouts. They must
     * stay identical across all of them.
     */
    companion object {
        const val PLAY_PAUSE_BUTTON = "PLAY_PAUSE"
        const val NEXT_BUTTON = "NEXT"
        const val PREVIOUS_BUTTON = "PREVIOUS"
        const val REWIND_BUTTON_TEN = "REWIND_10"
        const val FORWARD_BUTTON_TEN = "FORWARD_10"
    }

    /**
     * Sum of the DURATION extras of the batch last passed to onAddMediaItems. A value of 0 makes
     * calculateProgress use the index-based fallback instead of time.
     */
    private var totalDuration: Long = 0
    /**
     * Wall-clock time in ms of the last progress send. It stays 0 until onProgressSent first runs
     * and is copied unchanged into each snapshot.
     */
    private var lastUpdate: Long = 0
    /**
     * Built in onCreate and returned to every controller by onGetSession.
     */
    private var mediaSession: MediaSession? = null
    /**
     * Assigned first thing in onCreate, before any listener or callback that touches it is
     * registered.
     */
    private lateinit var player: ExoPlayer
    /**
     * The Koin inject delegates are lazy, so each dependency is resolved on first use, not when
     * the service is constructed.
     */
    private val analyticsTracker: AnalyticsTracker by inject()
    private val progressManager: PlaybackProgressManager by inject()
    private val readerRepository: ReaderRepository by inject()
    private val notifier: Notifier by inject()
    private val networkUtils: NetworkUtils by inject()
    private val analytics: PlaybackAnalytics by inject()

    /**
     * One DURATION value per item of the last added batch, in queue order, so a player media item
     * index can be used directly as an index into this list.
     */
    private val durations = mutableListOf<Long>()

    /**
     * Remaining sleep time as last reported by onTick. -1 means no countdown is waiting to be
     * resumed.
     */
    private var sleepRemaining = -1L
    /**
     * Mirrors the option last reported by SleepTimer so that it can be applied again when the
     * timer restarts.
     */
    private var timerOption = SleepTimerConfig.SleepTimerOption.DISABLED

    /**
     * Holds up to 100 MiB of media under cacheDir/media and evicts the least recently used data
     * first, with its index kept in a standalone database. SimpleCache allows only one instance
     * per folder, so onDestroy must release it.
     */
    private val cache by lazy {
        SimpleCache(
            File(baseContext.cacheDir, "media"),
            LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
            androidx.media3.database.StandaloneDatabaseProvider(baseContext)
        )
    }

    /**
     * Builds a new network source on every call. The keep-alive flag is read from the repository
     * each time, so a changed setting applies to the next source created.
     */
    private fun createNetworkDataSource(): DataSource {
        return AliceDataSource(
            -1L,
            NetworkUtils(this),
            !readerRepository.isKeepAliveDisabled(),
            baseContext
        )
    }

    /**
     * Copies the SleepTimer state into sleepRemaining and timerOption so that a paused timer can
     * be restarted later with the same time and option.
     */
    private val sleepTimerListener = object : SleepTimer.SleepTimerListener {
        // Called repeatedly while the countdown runs. The last value stays here after a pause so
        // that onPlayerCommandRequest can resume from it.
        override fun onTick(remainingTime: Long) {
            sleepRemaining = remainingTime
        }

        override fun onEndOfChapterSelected() {
            // -1 means no timed countdown, so onPlayerCommandRequest resumes with
            // startUntilEndOfChapter instead of start().
            sleepRemaining = -1
            timerOption = SleepTimerConfig.SleepTimerOption.END_CHAPTER
        }

        override fun onTimerReset() {
            // Do nothing
        }

        // Only the option is stored here. sleepRemaining keeps whatever onTick or the other
        // callbacks last set.
        override fun onTimerOptionChanged(sleepTimerTime: SleepTimerConfig.SleepTimerOption) {
            timerOption = sleepTimerTime
        }

        // The timer ran out: pause and clear both fields so the next play does not restart it in
        // onPlayerCommandRequest.
        override fun onTimerFinished() {
            player.pause()
            sleepRemaining = -1
            timerOption = SleepTimerConfig.SleepTimerOption.DISABLED
        }
    }



    /**
     * Returns percent of the whole queue. With one item it divides the position by player.duration.
     * Otherwise durations are in seconds, so the current position in ms is divided by 1000.
     * Example: durations 600, 300 and 900 (total 1800), index 1 at 150000 ms gives (600 + 150) /
     * 1800 * 100 ≈ 41.7.
     */
    private fun calculateProgress(currentMediaItemPosition: Long, currentMediaItemIndex: Int): Double =
        if (durations.size == 1) {
            (currentMediaItemPosition.toDouble() / player.duration) * 100
        } else {
            // The else branch below uses the item's share of the queue: with 4 items at index 1 it
            // gives 1 / 4 * 100 = 25.0.
            if (totalDuration != 0L || currentMediaItemIndex < 0) {
                // take(index + 1) keeps the full durations of the earlier items and mapIndexed
                // replaces the last one with the elapsed seconds. The Long division truncates, so
                // 150999 ms counts as 150 s.
                val newTotalCompleted = durations.take(currentMediaItemIndex + 1).mapIndexed { index, d ->
                    if (index == currentMediaItemIndex) {
                        currentMediaItemPosition / 1000
                    } else {
                        d
                    }
                }.sumOf { it.toDouble() }
                (newTotalCompleted / totalDuration) * 100
            } else {
                (currentMediaItemIndex.toDouble() / durations.size) * 100.0
            }
        }

    /**
     * For audio, CacheDataSource reads cached data through a DefaultDataSource and falls back to a
     * new AliceDataSource on a miss. Otherwise every read goes straight to AliceDataSource with no
     * cache. onCreate passes false, so the player built there does not use the cache.
     */
    fun createDataSourceFactory(isAudio: Boolean): DataSource.Factory {

        return if (isAudio) {
            val upstreamFactory = DefaultDataSource.Factory(baseContext)
            androidx.media3.datasource.cache.CacheDataSource.Factory()
                .setCacheReadDataSourceFactory {
                    upstreamFactory.createDataSource()
                }
                .setUpstreamDataSourceFactory {
                    createNetworkDataSource()
                }
                .setCache(cache)
        } else {
            DataSource.Factory {
                createNetworkDataSource()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The 10 000 ms seek increments are what seekBack and seekForward use for the REWIND_10
        // and FORWARD_10 buttons. The true flag passed with the audio attributes lets the player
        // handle audio focus, and becoming-noisy handling pauses playback when the audio output is
        // unplugged.
        player = ExoPlayer.Builder(this)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_LOCAL)
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(10_000)
            .setMediaSourceFactory(DefaultMediaSourceFactory(createDataSourceFactory(false)))
            .setAudioAttributes(
                androidx.media3.common.AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(
                    C.AUDIO_CONTENT_TYPE_SPEECH).build(), true
            )
            .build()
        player.addListener(object : androidx.media3.common.Player.Listener {

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                // Only transitions where playback ran into the next item check the timer, so
                // seeking to another chapter by hand never triggers this pause. If the timer has
                // finished by the time a chapter rolls over, playback pauses at the start of the
                // new chapter, the timer is reset and tracking stops.
                if (reason == androidx.media3.common.Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                    // Check if the current timer has ended
                    if (SleepTimer.isFinished()) {
                        player.pause()
                        SleepTimer.reset()
                        progressManager.stopTracking()
                    }
                }
            }
            // Tracking follows playWhenReady rather than isPlaying, so it keeps running while the
            // player buffers with play requested.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (!playWhenReady) {
                    progressManager.pauseTracking()
                } else {
                    progressManager.startTracking()
                }
                super.onPlayWhenReadyChanged(playWhenReady, reason)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // pause() sets playWhenReady to false, which in turn fires onPlayWhenReadyChanged
                // and pauses tracking once the queue has ended.
                if (playbackState == androidx.media3.common.Player.STATE_ENDED) {
                    player.pause()
                }
                super.onPlaybackStateChanged(playbackState)
            }

            override fun onPlayerError(error: PlaybackException) {
                progressManager.pauseTracking()
                // Being offline is reported ahead of the Wi-Fi-only check. The enum ordinal is
                // sent, so reordering ErrorType changes the value shown.
                notifier.showError(
                    if(!networkUtils.isConnected()){
                        ErrorType.ERROR_NO_INTERNET.ordinal
                    } else {
                        if(networkUtils.isWifiOnly()){
                            ErrorType.ERROR_NO_WIFI.ordinal
                        } else {
                            ErrorType.ERROR_UNKNOWN.ordinal
                        }
                    }
                )
                super.onPlayerError(error)
            }

            // Analytics gets the real playing state, which is false during buffering even when
            // play was requested.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                analytics.update(isPlaying)
            }

        })

        mediaSession = MediaSession.Builder(this, player)
                .setCallback(object : MediaSession.Callback {

                    // Built once when the callback is created in onCreate, so display names use
                    // the strings resolved at that moment.
                    private val customLayout = listOf(
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(es.velvitro.savia.R.drawable.exo_controls_skip_previous)
                            .setDisplayName(getString(es.velvitro.savia.R.string.PLAYER_PREVIOUS_CHAPTER))
                            .setSessionCommand(SessionCommand(PREVIOUS_BUTTON, Bundle()))
                            .build(),
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(es.velvitro.savia.R.drawable.i_replay_10_24)
                            .setDisplayName(getString(es.velvitro.savia.R.string.PLAYER_REWIND_10))
                            .setSessionCommand(SessionCommand(REWIND_BUTTON_TEN, Bundle()))
                            .build(),
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(es.velvitro.savia.R.drawable.i_forward_10_24)
                            .setDisplayName(getString(es.velvitro.savia.R.string.PLAYER_FORWARD_10))
                            .setSessionCommand(SessionCommand(FORWARD_BUTTON_TEN, Bundle()))
                            .build(),
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(es.velvitro.savia.R.drawable.exo_controls_skip_next)
                            .setDisplayName(getString(es.velvitro.savia.R.string.PLAYER_NEXT_CHAPTER))
                            .setSessionCommand(SessionCommand(NEXT_BUTTON, Bundle()))
                            .build()
                    )

                    override fun onCustomCommand(
                        session: MediaSession,
                        controller: MediaSession.ControllerInfo,
                        customCommand: SessionCommand,
                        args: Bundle
                    ): com.google.common.util.concurrent.ListenableFuture<SessionResult> {

                        // Each known action issues one player call and then reports success at
                        // once. Only play/pause and the chapter skips log analytics events, and
                        // the 10-second seeks log none. Unknown actions go to the default
                        // handling.
                        when (customCommand.customAction) {
                            PLAY_PAUSE_BUTTON -> {
                                if (player.isPlaying) {
                                    analyticsTracker.trackEvent("EVENT_AUDIO_PAUSE_MINIPLAYER")
                                    player.pause()
                                } else {
                                    analyticsTracker.trackEvent("EVENT_AUDIO_PLAY_MINIPLAYER")
                                    player.play()
                                }
                            }
                            NEXT_BUTTON -> {
                                analyticsTracker.trackEvent("EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER")
                                player.seekToNextMediaItem()
                            }
                            PREVIOUS_BUTTON -> {
                                analyticsTracker.trackEvent("EVENT_AUDIO_SKIP_CHAPTER_BACKWARD_MINIPLAYER")
                                player.seekToPreviousMediaItem()
                            }
                            FORWARD_BUTTON_TEN -> {
                                player.seekForward()
                            }
                            REWIND_BUTTON_TEN -> {
                                player.seekBack()
                            }
                            else -> return super.onCustomCommand(session, controller, customCommand, args)
                        }
                        return com.google.common.util.concurrent.Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
                    }
                    // Resets the duration bookkeeping on every call, so durations and
                    // totalDuration describe only the batch from the most recent call. Example:
                    // two items with DURATION 600 and 300 give durations [600, 300] and
                    // totalDuration 900.
                    override fun onAddMediaItems(
                        mediaSession: MediaSession,
                        controller: MediaSession.ControllerInfo,
                        mediaItems: MutableList<MediaItem>
                    ): com.google.common.util.concurrent.ListenableFuture<MutableList<MediaItem>> {
                        durations.clear()
                        totalDuration = 0
                        progressManager.startTracking()
                        val updatedMediaItems = mediaItems.map { mediaItem ->
                            val duration =
                                mediaItem.mediaMetadata.extras?.getLong("DURATION") ?: 0
                            durations.add(duration)
                            totalDuration += duration
                            // The item's playable URI is taken from its URI extra rather than from
                            // the URI the controller sent.
                            mediaItem.buildUpon().setUri(
                                mediaItem.mediaMetadata.extras?.getString("URI")
                            ).build()
                        }.toMutableList()

                        return com.google.common.util.concurrent.Futures.immediateFuture(updatedMediaItems)
                    }

                    override fun onConnect(
                        session: MediaSession,
                        controller: MediaSession.ControllerInfo
                    ): MediaSession.ConnectionResult {
                        val connectionResult = super.onConnect(session, controller)
                        // Adds the five custom command names handled in onCustomCommand on top of
                        // the default commands for each controller.
                        val commands = connectionResult.availableSessionCommands.buildUpon().add(
                            SessionCommand(
                                REWIND_BUTTON_TEN,
                                Bundle()
                            )
                        ).add(
                            SessionCommand(
                                PLAY_PAUSE_BUTTON,
                                Bundle()
                            )
                        ).add(
                            SessionCommand(
                                PREVIOUS_BUTTON,
                                Bundle()
                            )
                        ).add(
                            SessionCommand(
                                NEXT_BUTTON,
                                Bundle()
                            )
                        ).add(
                            SessionCommand(
                                FORWARD_BUTTON_TEN,
                                Bundle()
                            )
                        ).build()
                        return MediaSession.ConnectionResult.accept(commands, connectionResult.availablePlayerCommands)
                    }

                    override fun onPostConnect(session: MediaSession, controller: MediaSession.ControllerInfo) {
                        // Controllers get the four-button layout without play/pause. The
                        // notification builds its own five buttons in getMediaButtons.
                        session.setCustomLayout(controller,customLayout)
                        super.onPostConnect(session, controller)
                    }

                    // When a controller asks for play/pause while the player is not playing, a
                    // pending timer is restarted before the command goes on to the default
                    // handling. Example: paused with sleepRemaining 300000 calls
                    // SleepTimer.start(300000) and then applies the stored option again. In
                    // END_CHAPTER mode sleepRemaining is -1, so startUntilEndOfChapter runs
                    // instead.
                    override fun onPlayerCommandRequest(
                        session: MediaSession,
                        controller: MediaSession.ControllerInfo,
                        playerCommand: Int
                    ): Int {
                        if ((sleepRemaining > 0 || timerOption == SleepTimerConfig.SleepTimerOption.END_CHAPTER) && playerCommand == androidx.media3.common.Player.COMMAND_PLAY_PAUSE && !session.player.isPlaying) {
                            if (sleepRemaining > 0) {
                                SleepTimer.start(sleepRemaining)
                            } else {
                                SleepTimer.startUntilEndOfChapter()
                            }
                            SleepTimer.setTimerOption(timerOption)
                        }
                        return super.onPlayerCommandRequest(session, controller, playerCommand)
                    }
                }
            )
            .setId(UUID.randomUUID().toString())
            .build()
        // Builds five buttons on every call and ignores the incoming customLayout and
        // playerCommands. The play/pause icon and label follow player.isPlaying at the moment the
        // notification is built.
        setMediaNotificationProvider(object :
                DefaultMediaNotificationProvider(this) {
                override fun getMediaButtons(
                    session: MediaSession,
                    playerCommands: androidx.media3.common.Player.Commands,
                    customLayout: ImmutableList<androidx.media3.session.CommandButton>,
                    enableCustomLayout: Boolean
                ): ImmutableList<androidx.media3.session.CommandButton> {
                    val previousButton =
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(es.velvitro.savia.R.drawable.exo_controls_skip_previous)
                            .setDisplayName(getString(es.velvitro.savia.R.string.PLAYER_PREVIOUS_CHAPTER))
                            .setSessionCommand(SessionCommand(PREVIOUS_BUTTON, Bundle()))
                            .build()
                    val replayButton =
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(es.velvitro.savia.R.drawable.i_replay_10_24)
                            .setDisplayName(getString(es.velvitro.savia.R.string.PLAYER_REWIND_10))
                            .setSessionCommand(SessionCommand(REWIND_BUTTON_TEN, Bundle()))
                            .build()
                    val playPauseButton =
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(
                                if (player.isPlaying) {
                                    es.velvitro.savia.R.drawable.i_pause_24
                                } else {
                                    es.velvitro.savia.R.drawable.i_play_24
                                }
                            )
                            .setDisplayName(getString(if (player.isPlaying) es.velvitro.savia.R.string.PLAYER_PAUSE else es.velvitro.savia.R.string.PLAYER_PLAY))
                            .setSessionCommand(SessionCommand(PLAY_PAUSE_BUTTON, Bundle()))
                            .build()
                    val forwardButton =
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(es.velvitro.savia.R.drawable.i_forward_10_24)
                            .setDisplayName(getString(es.velvitro.savia.R.string.PLAYER_FORWARD_10))
                            .setSessionCommand(SessionCommand(FORWARD_BUTTON_TEN, Bundle()))
                            .build()
                    val nextButton =
                        androidx.media3.session.CommandButton.Builder()
                            .setIconResId(es.velvitro.savia.R.drawable.exo_controls_skip_next)
                            .setDisplayName(getString(es.velvitro.savia.R.string.PLAYER_NEXT_CHAPTER))
                            .setSessionCommand(SessionCommand(NEXT_BUTTON, Bundle()))
                            .build()

                    // The notification order is previous chapter, rewind 10, play/pause, forward
                    // 10, next chapter.
                    return ImmutableList.of(
                        previousButton,
                        replayButton,
                        playPauseButton,
                        forwardButton,
                        nextButton
                    )
                }
            })
        // Removed again in onDestroy, so the timer stops calling into this service once it is
        // gone.
        SleepTimer.addListener(sleepTimerListener)
        progressManager.setProgressListener(object : PlaybackProgressManager.ProgressListener {
            // Reads the player inside executeOnMainThread. Returns null when there is no current
            // item or the item has no extras.
            override fun getProgressSnapshot(): PlaybackProgressManager.ProgressSnapshot? {
                var snapshot: PlaybackProgressManager.ProgressSnapshot? = null

                executeOnMainThread {
                    val extras = player.currentMediaItem?.mediaMetadata?.extras
                    if (extras != null) {
                        val recordId = extras.getString("RECORD_ID") ?: ""
                        val loanId = extras.getString("LOAN_ID") ?: ""
                        val nubePlayerId = extras.getString("NUBE_PLAYER_ID") ?: ""
                        // Converts to Int before dividing, so this is whole seconds: 125999 ms
                        // becomes 125.
                        val position = player.currentPosition.toInt() / 1000
                        val currentPositionMs = player.currentPosition
                        val progress = calculateProgress(currentPositionMs,player.currentMediaItemIndex)
                        val mediaIndex = player.currentMediaItemIndex
                        val lastUpdateTime = lastUpdate
                        val timeInMillis = System.currentTimeMillis()
                        // getBoolean returns false when the IS_AUDIO key is missing.
                        val isAudio = extras.getBoolean("IS_AUDIO")
                        snapshot = PlaybackProgressManager.ProgressSnapshot(
                            recordId,
                            loanId,
                            nubePlayerId,
                            position,
                            progress,
                            mediaIndex,
                            lastUpdateTime,
                            timeInMillis,
                            isAudio
                        )
                    }
                }

                return snapshot
            }

            // The time stamped here is what the next snapshot carries as lastUpdateTime.
            override fun onProgressSent() {
                lastUpdate = System.currentTimeMillis()
            }
        })
    }

    override fun onDestroy() {
        // Releases the session's player and then the session. mediaSession is cleared so onGetSession
        // returns null afterwards.
        mediaSession?.run {

            player.release()
            release()
        }
        mediaSession = null

        // Removed after the player is released, so that a later onTimerFinished no longer reaches
        // this service.
        SleepTimer.removeListener(sleepTimerListener)
        progressManager.stopTracking()
        // Frees the cache folder so that a later instance of the service can open a SimpleCache on
        // it again.
        cache.release()
        // Reports a stopped state, since the player listener is gone once the player has been
        // released.
        analytics.update(false)
        super.onDestroy()
    }

    /**
     * Every controller gets the same session, and gets null once onDestroy has cleared it.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }
}
