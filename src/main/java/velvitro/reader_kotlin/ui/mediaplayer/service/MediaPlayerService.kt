package velvitro.reader_kotlin.ui.mediaplayer.service

import alice.AliceDataSource
import analytics.AnalyticsTracker
import android.os.Bundle
import androidx.media3.common.PlaybackException
import androidx.media3.common.k_2
import androidx.media3.datasource.a_2
import androidx.media3.datasource.b_2
import androidx.media3.datasource.cache.h_2
import androidx.media3.exoplayer.g_2
import androidx.media3.exoplayer.source.x_2
import audio.Notifier
import audio.PlaybackAnalytics
import dc.v_2
import errors.PlaybackError
import java.io.File
import java.util.UUID
import network.CookieManager2
import org.koin.android.ext.android.inject
import playback.PlaybackProgressManager
import playback.SleepTimer
import repository.ReaderRepository
import threading.executeOnMainThread
import px.SleepTimerConfig
import x4.bb_2
import x4.e8_2
import x4.ef_2
import x4.n_2
import x4.ye_2
import y2.j_2

class MediaPlayerService : bb_2() {

    /**
     * Custom command IDs shared by g(), k() and both button layouts. They must stay identical
     * across all of them.
     */
    companion object {
        const val PLAY_PAUSE_BUTTON = "PLAY_PAUSE"
        const val NEXT_BUTTON = "NEXT"
        const val PREVIOUS_BUTTON = "PREVIOUS"
        const val REWIND_BUTTON_TEN = "REWIND_10"
        const val FORWARD_BUTTON_TEN = "FORWARD_10"
    }

    private var totalDuration: Long = 0
    private var lastUpdate: Long = 0
    private var mediaSession: e8_2? = null
    private lateinit var player: g_2
    private val audioController: AnalyticsTracker by inject()
    private val playbackController: PlaybackProgressManager by inject()
    private val preferences: ReaderRepository by inject()
    private val notifier: Notifier by inject()
    private val playbackInfo: CookieManager2 by inject()
    private val analytics: PlaybackAnalytics by inject()

    private val durations = mutableListOf<Long>()

    /**
     * -1 means no timed countdown is pending. Positive values are the last remaining time from
     * onTick.
     */
    private var sleepRemaining = -1L
    private var timerOption = SleepTimerConfig.SleepTimerOption.DISABLED

    /**
     * 100 MiB (104,857,600) under cacheDir/media, created on first access.
     */
    private val cache by lazy {
        h_2(
            File(baseContext.cacheDir, "media"),
            j_2(100L * 1024 * 1024),
            w2.b_2(baseContext)
        )
    }

    private fun createNetworkDataSource(): a_2 {
        val cookieManager =
            CookieManager2(this)
        return AliceDataSource(
            -1L,
            cookieManager,
            !preferences.isKeepAliveDisabled(),
            baseContext
        )
    }

    private val playbackListener = object : SleepTimer.SleepTimerListener {
        override fun onTick(remainingTime: Long) {
            sleepRemaining = remainingTime
        }

        override fun onEndOfChapterSelected() {
            // -1 means no timed countdown, so o() resumes with startUntilEndOfChapter instead of
            // start().
            sleepRemaining = -1
            timerOption = SleepTimerConfig.SleepTimerOption.END_CHAPTER
        }

        override fun onTimerReset() {
            // Do nothing
        }

        override fun onTimerOptionChanged(sleepTimerTime: SleepTimerConfig.SleepTimerOption) {
            timerOption = sleepTimerTime
        }

        // The timer ran out: pause and clear both fields so the next play does not restart it in
        // o().
        override fun onTimerFinished() {
            player.pause()
            sleepRemaining = -1
            timerOption = SleepTimerConfig.SleepTimerOption.DISABLED
        }
    }



    /**
     * Returns percent of the whole queue. With one item it divides the position by player.a().
     * Otherwise durations are in seconds, so the current position in ms is divided by 1000.
     * Example: durations 600, 300 and 900 (total 1800), index 1 at 150000 ms gives (600 + 150) /
     * 1800 * 100 ≈ 41.7.
     */
    private fun calculateProgress(currentMediaItemPosition: Long, currentMediaItemIndex: Int): Double =
        if (durations.size == 1) {
            (currentMediaItemPosition.toDouble() / player.a()) * 100
        } else {
            if (totalDuration != 0L || currentMediaItemIndex < 0) {
                val newTotalCompleted = durations.take(currentMediaItemIndex + 1).mapIndexed { index, d ->
                    if (index == currentMediaItemIndex) {
                        currentMediaItemPosition / 1000
                    } else {
                        d
                    }
                }.sumOf { it.toDouble() }
                (newTotalCompleted / totalDuration) * 100
            } else {
                val progress = (currentMediaItemIndex / durations.size)
                progress * 100.0
            }
        }

    /**
     * Audio is wrapped with the cache over both factories. Anything else reads straight from the
     * network source, which is the path the player built in onCreate uses.
     */
    fun createDataSourceFactory(isAudio: Boolean): a_2.a_3 {

        return if (isAudio) {
            val upstreamFactory = b_2.a_2(baseContext)
            androidx.media3.datasource.cache.a_2.c_2()
                .d {
                    upstreamFactory.createDataSource()
                }
                .e {
                    createNetworkDataSource()
                }
                .c(cache)
        } else {
            a_2.a_3 {
                createNetworkDataSource()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        player = g_2.b_2(this)
            .m(true)
            .q(1)
            .o(10_000)
            .p(10_000)
            .n(x_2.b_2(createDataSourceFactory(false)))
            .l(
                androidx.media3.common.b_2.e_2().f(1).c(
                    1).a(), true
            )
            .f()
        player.U(object : androidx.media3.common.p_2.d_2 {

            override fun C(mediaItem: k_2?, reason: Int) {
                super.C(mediaItem, reason)
                // Only automatic transitions count as a chapter end. A finished timer then pauses
                // at the start of the next item instead of letting it play.
                if (reason == androidx.media3.common.p_2.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                    // Check if the current timer has ended
                    if (SleepTimer.isFinished()) {
                        player.pause()
                        SleepTimer.reset()
                        playbackController.stopTracking()
                    }
                }
            }
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (!playWhenReady) {
                    playbackController.pauseTracking()
                } else {
                    playbackController.startTracking()
                }
                super.onPlayWhenReadyChanged(playWhenReady, reason)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Pausing here sets playWhenReady to false, which stops progress tracking through
                // onPlayWhenReadyChanged.
                if (playbackState == androidx.media3.common.p_2.STATE_ENDED) {
                    player.pause()
                }
                super.onPlaybackStateChanged(playbackState)
            }

            override fun D(error: PlaybackException) {
                playbackController.pauseTracking()
                // Being offline is reported ahead of the Wi-Fi-only check. The enum ordinal is
                // sent, so reordering PlaybackError changes the value shown.
                notifier.showError(
                    if(!playbackInfo.isConnected()){
                        PlaybackError.ERROR_NO_INTERNET.ordinal
                    } else {
                        if(playbackInfo.isWifiOnly()){
                            PlaybackError.ERROR_NO_WIFI.ordinal
                        } else {
                            PlaybackError.ERROR_UNKNOWN.ordinal
                        }
                    }
                )
                super.D(error)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                analytics.update(isPlaying)
            }

        })

        mediaSession = e8_2.b_2(this, player)
                .d(object : e8_2.d_2 {

                    private val customLayout = listOf(
                        x4.c_2.b_2()
                            .e(es.velvitro.savia.R.drawable.exo_controls_skip_previous)
                            .g(ye_2(PREVIOUS_BUTTON, Bundle()))
                            .a(),
                        x4.c_2.b_2()
                            .e(es.velvitro.savia.R.drawable.i_replay_10_24)
                            .g(ye_2(REWIND_BUTTON_TEN, Bundle()))
                            .a(),
                        x4.c_2.b_2()
                            .e(es.velvitro.savia.R.drawable.i_forward_10_24)
                            .g(ye_2(FORWARD_BUTTON_TEN, Bundle()))
                            .a(),
                        x4.c_2.b_2()
                            .e(es.velvitro.savia.R.drawable.exo_controls_skip_next)
                            .g(ye_2(NEXT_BUTTON, Bundle()))
                            .a()
                    )

                    override fun g(
                        session: e8_2,
                        controller: e8_2.g_2,
                        customCommand: ye_2,
                        args: Bundle
                    ): com.google.common.util.concurrent.o_2<ef_2> {

                        when (customCommand.l) {
                            PLAY_PAUSE_BUTTON -> {
                                if (player.w()) {
                                    audioController.trackEvent("EVENT_AUDIO_PAUSE_MINIPLAYER")
                                    player.pause()
                                } else {
                                    audioController.trackEvent("EVENT_AUDIO_PLAY_MINIPLAYER")
                                    player.play()
                                }
                            }
                            NEXT_BUTTON -> {
                                audioController.trackEvent("EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER")
                                player.O()
                            }
                            PREVIOUS_BUTTON -> {
                                audioController.trackEvent("EVENT_AUDIO_SKIP_CHAPTER_BACKWARD_MINIPLAYER")
                                player.D()
                            }
                            FORWARD_BUTTON_TEN -> {
                                player.C0()
                            }
                            REWIND_BUTTON_TEN -> {
                                player.D0()
                            }
                        }
                        // Commands not matched above are only passed on to super.
                        return super.g(session, controller, customCommand, args)
                    }
                    override fun i(
                        mediaSession: e8_2,
                        controller: e8_2.g_2,
                        mediaItems: MutableList<k_2>
                    ): com.google.common.util.concurrent.o_2<MutableList<k_2>> {
                        // Each call replaces the queue, so old durations are dropped first.
                        // durations keeps media item order because calculateProgress indexes it by
                        // media item index.
                        durations.clear()
                        totalDuration = 0
                        playbackController.startTracking()
                        val updatedMediaItems = mediaItems.map { mediaItem ->
                            val duration =
                                mediaItem.o.R?.getLong("DURATION") ?: 0
                            durations.add(duration)
                            totalDuration += duration
                            // The playable URI is taken from the "URI" extra, and is passed as
                            // null when that extra is absent.
                            mediaItem.d().j(
                                mediaItem.o.R?.getString("URI")
                            ).a()
                        }.toMutableList()

                        return com.google.common.util.concurrent.j_2.d(updatedMediaItems)
                    }

                    override fun k(
                        session: e8_2,
                        controller: e8_2.g_2
                    ): e8_2.e_2 {
                        val connectionResult = super.k(session, controller)
                        // Adds the five custom command names handled in g() on top of the default
                        // commands for each controller.
                        val commands = connectionResult.b.d().a(
                            ye_2(
                                REWIND_BUTTON_TEN,
                                Bundle()
                            )
                        ).a(
                            ye_2(
                                PLAY_PAUSE_BUTTON,
                                Bundle()
                            )
                        ).a(
                            ye_2(
                                PREVIOUS_BUTTON,
                                Bundle()
                            )
                        ).a(
                            ye_2(
                                NEXT_BUTTON,
                                Bundle()
                            )
                        ).a(
                            ye_2(
                                FORWARD_BUTTON_TEN,
                                Bundle()
                            )
                        ).e()
                        return e8_2.e_2.a(commands, connectionResult.c)
                    }

                    override fun c(session: e8_2, controller: e8_2.g_2) {
                        // Controllers get the four-button layout without play/pause. The
                        // notification builds its own five buttons in h().
                        session.p(controller,customLayout)
                        super.c(session, controller)
                    }

                    override fun o(
                        session: e8_2,
                        controller: e8_2.g_2,
                        playerCommand: Int
                    ): Int {
                        // Resuming from pause while a countdown was left, or while end-of-chapter
                        // was chosen, restarts SleepTimer so a pause does not lose the timer.
                        // sleepRemaining holds the last onTick value.
                        if ((sleepRemaining > 0 || timerOption == SleepTimerConfig.SleepTimerOption.END_CHAPTER) && playerCommand == androidx.media3.common.p_2.COMMAND_PLAY_PAUSE && !session.g().w()) {
                            if (sleepRemaining > 0) {
                                SleepTimer.start(sleepRemaining)
                            } else {
                                SleepTimer.startUntilEndOfChapter()
                            }
                            SleepTimer.setTimerOption(timerOption)
                        }
                        return super.o(session, controller, playerCommand)
                    }
                }
            )
            .e(UUID.randomUUID().toString())
            .c()
        u(object :
                n_2(this) {
                override fun h(
                    session: e8_2,
                    playerCommands: androidx.media3.common.p_2.b_2,
                    customLayout: v_2<x4.c_2>,
                    enableCustomLayout: Boolean
                ): v_2<x4.c_2> {
                    val previousButton =
                        x4.c_2.b_2()
                            .e(es.velvitro.savia.R.drawable.exo_controls_skip_previous)
                            .g(ye_2(PREVIOUS_BUTTON, Bundle()))
                            .a()
                    val replayButton =
                        x4.c_2.b_2()
                            .e(es.velvitro.savia.R.drawable.i_replay_10_24)
                            .g(ye_2(REWIND_BUTTON_TEN, Bundle()))
                            .a()
                    val playPauseButton =
                        x4.c_2.b_2()
                            .e(
                                if (player.w()) {
                                    es.velvitro.savia.R.drawable.i_pause_24
                                } else {
                                    es.velvitro.savia.R.drawable.i_play_24
                                }
                            )
                            .g(ye_2(PLAY_PAUSE_BUTTON, Bundle()))
                            .a()
                    val forwardButton =
                        x4.c_2.b_2()
                            .e(es.velvitro.savia.R.drawable.i_forward_10_24)
                            .g(ye_2(FORWARD_BUTTON_TEN, Bundle()))
                            .a()
                    val nextButton =
                        x4.c_2.b_2()
                            .e(es.velvitro.savia.R.drawable.exo_controls_skip_next)
                            .g(ye_2(NEXT_BUTTON, Bundle()))
                            .a()

                    val mediaButtons = v_2.F(
                        previousButton,
                        replayButton,
                        playPauseButton,
                        forwardButton,
                        nextButton
                    )
                    return mediaButtons
                }
            })
        SleepTimer.addListener(playbackListener)
        playbackController.setProgressListener(object : PlaybackProgressManager.ProgressListener {
            override fun getProgressSnapshot(): PlaybackProgressManager.ProgressSnapshot? {
                var snapshot: PlaybackProgressManager.ProgressSnapshot? = null

                // Player state is read through executeOnMainThread. The snapshot stays null unless
                // the block has run and the current item carries extras.
                executeOnMainThread {
                    val extras = player.H0()?.o?.R
                    if (extras != null) {
                        // Missing IDs are sent as empty strings.
                        val recordId = extras.getString("RECORD_ID") ?: ""
                        val loanId = extras.getString("LOAN_ID") ?: ""
                        val nubePlayerId = extras.getString("NUBE_PLAYER_ID") ?: ""
                        // Whole seconds, e.g. 125400 ms gives 125.
                        val position = player.d().toInt() / 1000
                        val currentPositionMs = player.d()
                        val progress = calculateProgress(currentPositionMs,player.x())
                        val mediaIndex = player.x()
                        // The time of the last onProgressSent, or 0 before the first send.
                        val lastUpdateTime = lastUpdate
                        val timeInMillis = System.currentTimeMillis()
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

            override fun onProgressSent() {
                lastUpdate = System.currentTimeMillis()
            }
        })
    }

    override fun onDestroy() {
        // Releases the session's player and then the session. mediaSession is cleared so p()
        // returns null afterwards.
        mediaSession?.run {

            g().release()
            o()
        }
        mediaSession = null

        // The listener was added to SleepTimer in onCreate. Removing it stops callbacks into this
        // destroyed service.
        SleepTimer.removeListener(playbackListener)
        playbackController.stopTracking()
        cache.y()
        analytics.update(false)
        super.onDestroy()
    }

    /**
     * Every controller gets the same session.
     */
    override fun p(controllerInfo: e8_2.g_2): e8_2? {
        return mediaSession
    }
}
