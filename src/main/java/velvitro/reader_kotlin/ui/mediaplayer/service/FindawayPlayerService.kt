/*
 * Runs Findaway audiobook playback as a foreground media browser service. When AudioEngine is
 * initialized, onCreate builds a MediaSessionCompat whose callback turns transport controls into
 * PlaybackEngine calls. It also subscribes to engine events, which become session playback states
 * and chapter advances. The callbacks share findawayInfo, chapterIndex, chapterPosition and the
 * title, author and cover fields. onPrepareFromMediaId or onPlay must load these before any
 * chapter operation, and updateMetadata and buildNotification read them to refresh the session and
 * notification. Notification buttons send package-bound broadcasts that mediaActionReceiver turns
 * back into transport controls, while a SleepTimer listener and PlaybackProgressManager keep the
 * timer state and report progress snapshots.
 */
package velvitro.reader_kotlin.ui.mediaplayer.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.bumptech.glide.Glide
import es.velvitro.savia.R
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.PlayRequest
import io.audioengine.mobile.PlaybackEngine
import io.audioengine.mobile.PlaybackEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import playback.PlaybackProgressManager
import playback.SleepTimer
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import px.SleepTimerConfig
import rx.Observer
import rx.Subscription
import findaway.FindawayDaoHelper
import analytics.AnalyticsTracker
import findaway.FindawayContent
import findaway.FindawayInfo
import threading.MainThreadExecutor
import java.util.ArrayList

class FindawayPlayerService : MediaBrowserServiceCompat() {

    /**
     * Set by onPrepareFromMediaId and used by onPlay to reload the stored info when nothing is
     * loaded in the engine.
     */
    private var mediaId: String? = null
    private var title = ""
    private var author = ""
    /**
     * A 1x1 placeholder, so metadata always carries album art; onPrepareFromMediaId replaces it
     * with the loaded cover and keeps it when that load fails.
     */
    private var coverArt: Bitmap =
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    private val channelName = "whitelabel Media Channel"
    /**
     * Timestamp from System.currentTimeMillis, set on prepare and on each onSynced, and passed in
     * every progress snapshot.
     */
    private var lastSyncTime = 0L
    private var loanId = ""
    private var recordId = ""
    /**
     * Built once in onCreate and reused for every playback state, so values such as the actions
     * persist across builds unless overwritten.
     */
    private lateinit var stateBuilder: PlaybackStateCompat.Builder
    /**
     * Lateinit, filled by onPrepareFromMediaId or onPlay; every method that indexes its chapters
     * needs it loaded first.
     */
    private lateinit var findawayInfo: FindawayInfo
    /**
     * Offset within the current chapter that playChapter starts from; chapter changes reset it to
     * 0 and onSeekTo stores the sought position.
     */
    private var chapterPosition = 0L
    /**
     * Zero-based index into findawayInfo.chapters, reported as chapterIndex + 1 in progress
     * snapshots.
     */
    private var chapterIndex = 0

    private var mediaSession: MediaSessionCompat? = null
    private var playbackEngine: PlaybackEngine? = null
    private var eventSubscription: Subscription? = null
    /**
     * Remaining sleep-timer time from onTick; -1 means no timer, and any value above 0 makes
     * onPlay restart the timer with it.
     */
    private var sleepTimerDuration = -1L
    private var sleepTimerOption = SleepTimerConfig.SleepTimerOption.DISABLED
    private var playing: Boolean = false
    /**
     * True while a pause has cancelled the timer, so onCancelled keeps the remaining duration for
     * the next onPlay.
     */
    private var timerPaused = false

    private val daoHelper: FindawayDaoHelper by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val progressManager: PlaybackProgressManager by inject(named("findaway"))

    /**
     * Mirrors SleepTimer state into this service's fields so the remaining time and option survive
     * a pause, during which the timer itself is cancelled.
     */
    private val timerListener = object : SleepTimer.SleepTimerListener {
        override fun onTick(remaining: Long) {
            sleepTimerDuration = remaining
        }

        override fun onEndOfChapterSelected() {
            sleepTimerOption = SleepTimerConfig.SleepTimerOption.END_CHAPTER
        }

        override fun onCancelled() {
            if (!timerPaused) {
                sleepTimerDuration = -1L
            }
        }

        override fun onOptionChanged(option: SleepTimerConfig.SleepTimerOption) {
            sleepTimerOption = option
        }

        // Time is up: pausing through the session runs onPause, which updates the notification,
        // then the timer state is cleared to disabled.
        override fun onFinished() {
            mediaSession?.controller?.transportControls?.pause()
            progressManager.stopTracking()
            sleepTimerDuration = -1L
            sleepTimerOption = SleepTimerConfig.SleepTimerOption.DISABLED
        }

    }

    override fun onCreate() {
        super.onCreate()

        // Registered as not exported, and every notification intent names this package.
        // mediaActionReceiver is a property initialized at construction, so it already exists when
        // onCreate runs.
        val filter = IntentFilter(MEDIA_ACTION).also { filter ->
            ContextCompat.registerReceiver(
                this,
                mediaActionReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        // Without an initialized AudioEngine there is nothing to play, so the else branch stops
        // the service.
        if (AudioEngine.initialized()) {
            val engine = AudioEngine.getInstance()?.playbackEngine
            playbackEngine = engine
            engine?.manageBecomingNoisy(true)
            val session = MediaSessionCompat(baseContext, "FINDAWAY_SERVICE")
            // setActions persists on the reused builder, so every later state built from it
            // advertises the same actions.
            stateBuilder = PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE or
                        PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
            session.setPlaybackState(stateBuilder.build())

            session.setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    // A paused engine resumes; a fresh start happens only when the engine is
                    // neither paused nor playing, so play during playback leaves the engine as it
                    // is.
                    if (playbackEngine?.isPaused() == true) {
                        playbackEngine?.resume()
                    } else if (playbackEngine?.isPlaying() != true) {
                        // Nothing is loaded yet: load the stored info and start the current chapter
                        runBlocking {
                            // Runs inside runBlocking, so this callback returns only after the
                            // load and playChapter have finished.
                            findawayInfo =
                                daoHelper.getFindawayInfo(mediaId)
                                    .findAwayInfoObject

                            findawayInfo.content?.let {
                                playChapter(it)
                            }
                        }
                    }
                    // These steps run both when the engine resumed and when it started anew.
                    playing = true
                    progressManager.startTracking()

                    startForeground(NOTIFICATION_ID, buildNotification())
                    // A timer paused with time left restarts with the remaining duration and its
                    // saved option, e.g. 300000 left at pause restarts as
                    // SleepTimer.start(300000).
                    if (sleepTimerDuration > 0) {
                        SleepTimer.start(sleepTimerDuration)
                        SleepTimer.setOption(sleepTimerOption)
                    }
                    timerPaused = false
                }

                override fun onSkipToQueueItem(id: Long) {
                    // The queue item id is taken as the chapter index, and the request starts at
                    // offset 0 instead of chapterPosition.
                    chapterIndex = id.toInt()
                    chapterPosition = 0
                    findawayInfo.content?.let { content ->
                        val request = PlayRequest(
                            content.sessionKey,
                            content.licenseId,
                            findawayInfo.chapters[chapterIndex].part,
                            findawayInfo.chapters[chapterIndex].order,
                            0,
                            1.0f,
                            false
                        )
                        playbackEngine?.play(request)
                        progressManager.stopTracking()
                        progressManager.startTracking()

                        updateMetadata()
                        startForeground(NOTIFICATION_ID, buildNotification())
                    }

                }

                override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
                    // GlobalScope.launch runs on Dispatchers.Default by default, so the DAO load
                    // and the blocking Glide get below stay off the main thread.
                    GlobalScope.launch {

                        // Stored first so a later onPlay can reload the same item.
                        this@FindawayPlayerService.mediaId = mediaId
                        lastSyncTime = System.currentTimeMillis()

                        findawayInfo = daoHelper.getFindawayInfo(mediaId)
                            .findAwayInfoObject

                        // When the stored info has no content, nothing is read or played.
                        findawayInfo.content?.let { content ->
                            extras?.let {
                                // Missing string extras become empty strings.
                                title = it.getString("title") ?: ""
                                // submit().get() blocks this coroutine until the cover bitmap is
                                // loaded.
                                // A cover that cannot be loaded leaves the placeholder.
                                coverArt = runCatching {
                                    Glide.with(this@FindawayPlayerService)
                                        .asBitmap()
                                        .load(it.getString("cover") ?: "")
                                        .submit()
                                        .get()
                                }.getOrDefault(coverArt)

                                author = it.getString("author") ?: ""
                                this@FindawayPlayerService.recordId = it.getString("recordId") ?: ""
                                this@FindawayPlayerService.loanId = it.getString("LoanId") ?: ""
                                // The extra named chapters holds the starting chapter index, and
                                // position holds the offset in it; Bundle returns 0 for missing
                                // keys, so a prepare without them starts at the beginning of the
                                // first chapter.
                                chapterIndex = it.getInt("chapters")
                                chapterPosition = it.getLong("position")
                            }

                            // Called only after the extras are read, because playChapter builds
                            // its request from chapterIndex and chapterPosition.
                            playChapter(content)

                            playing = true
                            progressManager.startTracking()
                            startForeground(NOTIFICATION_ID, buildNotification())
                        }
                    }
                }

                // The notification is reposted with playing false, so it shows the play button;
                // stopForeground(false) then leaves it visible but no longer foreground.
                override fun onPause() {
                    playing = false
                    playbackEngine?.pause()
                    NotificationManagerCompat.from(this@FindawayPlayerService)
                        .notify(NOTIFICATION_ID, buildNotification())
                    progressManager.stopTracking()
                    stopForeground(false)
                    // timerPaused is set before cancelling, so onCancelled keeps
                    // sleepTimerDuration for the next onPlay.
                    if (sleepTimerDuration > 0) {
                        timerPaused = true
                        SleepTimer.cancel()
                    }

                }

                // Stops the engine and releases progress tracking; the session, event subscription
                // and receiver stay until onDestroy.
                override fun onStop() {
                    playbackEngine?.stop()
                    progressManager.release()
                    SleepTimer.cancel()
                }

                override fun onSkipToNext() {
                    // The isInitialized check covers a skip before anything was loaded; the bound
                    // stops at the last chapter, e.g. with 5 chapters it skips only while
                    // chapterIndex is below 4.
                    if (::findawayInfo.isInitialized && chapterIndex < findawayInfo.chapters.size - 1) {
                        playbackEngine?.nextChapter()
                        moveToNextChapter()
                    }
                }

                override fun onSkipToPrevious() {
                    if (chapterIndex > 0) {
                        // The engine moves first, then the local index, metadata and notification
                        // follow to the previous chapter.
                        playbackEngine?.previousChapter()
                        chapterIndex -= 1
                        chapterPosition = 0
                        updateMetadata()

                        progressManager.stopTracking()
                        progressManager.startTracking()
                        startForeground(NOTIFICATION_ID, buildNotification())
                    }
                }

                // The position is also kept in chapterPosition, which playChapter uses as its
                // start offset.
                override fun onSeekTo(pos: Long) {
                    playbackEngine?.seekTo(pos)
                    chapterPosition = pos
                }

                override fun onSetPlaybackSpeed(speed: Float) {
                    // Keeps the current state and position and changes only the speed, so
                    // controllers see the new speed at once.
                    session.setPlaybackState(
                        stateBuilder.setState(
                            session.controller.playbackState.state,
                            session.controller.playbackState.position,
                            speed
                        )
                            .build()
                    )

                    playbackEngine?.setSpeed(speed)
                }

                // Both overrides only pass through to the base class.
                override fun onCommand(
                    command: String,
                    extras: Bundle?,
                    cb: ResultReceiver?,
                ) {
                    super.onCommand(command, extras, cb)
                }

                override fun onCustomAction(action: String, extras: Bundle?) {
                    super.onCustomAction(action, extras)
                }
            })
            // The token is what media browser clients connect to for this session.
            setSessionToken(session.getSessionToken())
            session.setActive(true)
            mediaSession = session
            // Engine events drive the session state and chapter advances; onDestroy ends this
            // subscription.
            eventSubscription = playbackEngine?.events()?.subscribe(object : Observer<PlaybackEvent> {
                override fun onNext(event: PlaybackEvent?) {
                    event?.let {
                        // Only codes present in eventStateMap change the session state; the
                        // chapter-finished code is not among them.
                        if (eventStateMap.containsKey(it.code)) {
                            mediaSession?.setPlaybackState(buildPlaybackState(it))
                        }
                        if (it.code == EVENT_AUDIO_CHAPTER_FINISHED) {
                            // With an end-of-chapter sleep timer set, a finished chapter stops
                            // playback and resets the timer, and return@let skips the move to the
                            // next chapter.
                            if (SleepTimer.isEndOfChapterSet()) {
                                mediaSession?.controller?.transportControls?.stop()
                                SleepTimer.reset()
                                progressManager.release()
                                return@let
                            }
                        }
                        if (it.code == EVENT_AUDIO_CHAPTER_FINISHED) {
                            // Otherwise the index, metadata and notification move on; on the last
                            // chapter moveToNextChapter leaves them unchanged.
                            moveToNextChapter()
                        }

                    }
                }

                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {

                }

            })
            // Posted at once, so the service is in the foreground before anything plays.
            startForeground(NOTIFICATION_ID, buildNotification())
            SleepTimer.addListener(timerListener)
            progressManager.setListener(object : PlaybackProgressManager.ProgressListener {
                override fun onSynced() {
                    lastSyncTime = System.currentTimeMillis()
                }

                // Reports position, percent of the chapter duration, one-based chapter number and
                // sync times. For example, position 30000 with duration 120000 gives 25.0 percent,
                // and chapterIndex 2 is reported as chapter 3.
                override fun getSnapshot(): PlaybackProgressManager.ProgressSnapshot? {
                    var snapshot: PlaybackProgressManager.ProgressSnapshot? = null
                    // The session is read through MainThreadExecutor; snapshot stays null when
                    // mediaSession is null.
                    MainThreadExecutor.execute {
                        mediaSession?.let {
                            snapshot = PlaybackProgressManager.ProgressSnapshot(
                                recordId,
                                loanId,
                                findawayInfo.id,
                                it.controller.playbackState.position.toInt(),
                                (it.controller.playbackState.position * 100f / it.controller.metadata.getLong(
                                    MediaMetadataCompat.METADATA_KEY_DURATION
                                )).toDouble(),
                                chapterIndex + 1,
                                lastSyncTime,
                                System.currentTimeMillis(),
                                true
                            )
                        }
                    }
                    return snapshot
                }

            })
        } else {
            stopSelf()
        }
    }

    /**
     * Moves only this service's index, metadata, tracking and notification; onSkipToNext moves the
     * engine itself, and the chapter-finished event comes from the engine.
     */
    private fun moveToNextChapter() {
        // The last chapter has no next one: its end leaves the index on it.
        if (chapterIndex >= findawayInfo.chapters.size - 1) return
        chapterIndex += 1
        chapterPosition = 0

        updateMetadata()

        progressManager.stopTracking()
        progressManager.startTracking()
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    /**
     * Starts the engine at chapterIndex from chapterPosition, then publishes the chapter list and
     * metadata; findawayInfo must already be loaded.
     */
    private fun playChapter(content: FindawayContent) {
        val request = PlayRequest(
            content.sessionKey,
            content.licenseId,
            findawayInfo.chapters[chapterIndex].part,
            findawayInfo.chapters[chapterIndex].order,
            chapterPosition,
            1.0f,
            false
        )
        playbackEngine?.play(request)
        updateChapters()
        updateMetadata()
    }

    // Findaway playback event codes mapped to media session states
    private val eventStateMap = mapOf(
        50000 to PlaybackStateCompat.STATE_PLAYING,
        50003 to PlaybackStateCompat.STATE_PAUSED,
        50004 to PlaybackStateCompat.STATE_STOPPED,
        50005 to PlaybackStateCompat.STATE_CONNECTING,
        50006 to PlaybackStateCompat.STATE_BUFFERING,
        51000 to PlaybackStateCompat.STATE_ERROR
    )

    /**
     * An error event becomes STATE_ERROR with unknown position, speed 0 and the event message.
     * Other events take their state from eventStateMap, falling back to 0 (STATE_NONE), with -1 as
     * the default for a missing speed or buffered position.
     */
    private fun buildPlaybackState(event: PlaybackEvent): PlaybackStateCompat {
        return if (event.isError) {
            stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f)
                .setErrorMessage(0, event.message)
                .build()
        } else {
            stateBuilder.setState(
                eventStateMap[event.code] ?: 0,
                event.position ?: PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                event.speed ?: -1.0f
            )
                .setBufferedPosition(event.bufferedPosition ?: -1L)
                // The builder is reused: a state after an error no longer carries its message.
                .setErrorMessage(0, null)
                .build()
        }
    }

    /**
     * Publishes the current chapter's duration, title, author, cover and zero-based track number,
     * then reposts the foreground notification.
     */
    private fun updateMetadata() {
        mediaSession?.let {
            it.setMetadata(
                MediaMetadataCompat.Builder()
                    .putLong(
                        MediaMetadataCompat.METADATA_KEY_DURATION,
                        findawayInfo.chapters[chapterIndex].duration
                    )
                    .putString(
                        MediaMetadataCompat.METADATA_KEY_TITLE,
                        title
                    )
                    .putString(
                        MediaMetadataCompat.METADATA_KEY_AUTHOR,
                        author
                    )
                    .putBitmap(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        coverArt
                    )
                    .putLong(
                        MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
                        chapterIndex.toLong()
                    )
                    .build()
            )
        }
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    /**
     * Publishes every chapter as a ChapterInfo array under the session extra named chapters, with
     * each duration divided by 1000, e.g. 125000 becomes 125.
     */
    private fun updateChapters() {
        val bundle = Bundle()
        var prevPart = -1
        var partStartsAtZero = 0
        // Each chapter's order is shifted so that every part starts at 0. The first chapter seen
        // in a part sets partStartsAtZero: order 0 gives 1, so `xor 1` subtracts 0; any other order
        // gives 0, so `xor 1` subtracts 1. For example, part 1 with orders 1,2,3 becomes 0,1,2,
        // and part 2 with orders 0,1 stays 0,1.
        bundle.putParcelableArray("chapters", findawayInfo.chapters.map {
            if (it.part != prevPart) {
                prevPart = it.part
                partStartsAtZero = if (it.order == 0) 1 else 0
            }

            // The id falls back to the content id when findawayInfo.id is empty, and to an empty
            // string when there is no content.
            ChapterInfo(
                it.title ?: "",
                it.duration / 1000,
                findawayInfo.id.ifEmpty { findawayInfo.content?.id ?: "" },
                it.part,
                it.order - (partStartsAtZero xor 1)
            )
        }.toTypedArray())

        mediaSession?.setExtras(bundle)
    }

    /**
     * Rebuilt on each state change and reads title, author and playing, so callers update those
     * fields before calling it.
     */
    private fun buildNotification(): Notification {
        // Notification channels exist only from API 26 (O); earlier versions ignore the channel
        // id, so an empty one is passed.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("es.velvitro.savia", channelName)
        } else {
            ""
        }

        val builder = NotificationCompat.Builder(
            this@FindawayPlayerService,
            channelId
        )

        builder.setContentTitle(title)
        builder.setContentText(author)
        builder.setOngoing(false)
        builder.setContentIntent(mediaSession?.controller?.sessionActivity)
        // Dismissing the notification broadcasts the stop code, which the receiver turns into a
        // session stop.
        builder.setDeleteIntent(
            PendingIntent.getBroadcast(
                this,
                EVENT_AUDIO_STOP_MINIPLAYER,
                Intent(MEDIA_ACTION).setPackage(packageName).putExtra(
                    MEDIA_CODE,
                    EVENT_AUDIO_STOP_MINIPLAYER
                ),
                pendingIntentFlags
            )
        )
        builder.setCategory(NotificationCompat.CATEGORY_PROGRESS)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSmallIcon(R.drawable.ic_app_logo)
        builder.color = ContextCompat.getColor(
            this@FindawayPlayerService,
            R.color.app_color
        )
        // Each PendingIntent uses its media code as request code. Intents that differ only in
        // extras would otherwise share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite
        // its extras.
        builder.addAction(
            NotificationCompat.Action(
                R.drawable.i_skip_previous_24,
                getString(R.string.media3_controls_seek_to_previous_description),
                PendingIntent.getBroadcast(
                    this,
                    EVENT_AUDIO_SKIP_CHAPTER_BACKWARD_MINIPLAYER,
                    Intent(MEDIA_ACTION).setPackage(packageName).putExtra(
                        MEDIA_CODE,
                        EVENT_AUDIO_SKIP_CHAPTER_BACKWARD_MINIPLAYER
                    ),
                    pendingIntentFlags
                )
            )
        )

        // While playing, the middle button pauses; otherwise it plays.
        if (playing) builder.addAction(
            NotificationCompat.Action(
                R.drawable.i_pause_24,
                getString(R.string.media3_controls_pause_description),
                PendingIntent.getBroadcast(
                    this,
                    EVENT_AUDIO_PAUSE_MINIPLAYER,
                    Intent(MEDIA_ACTION).setPackage(packageName).putExtra(
                        MEDIA_CODE,
                        EVENT_AUDIO_PAUSE_MINIPLAYER
                    ),
                    pendingIntentFlags
                )
            )
        ) else builder.addAction(
            NotificationCompat.Action(
                R.drawable.i_play_24,
                getString(R.string.media3_controls_play_description),
                PendingIntent.getBroadcast(
                    this,
                    EVENT_AUDIO_PLAY_MINIPLAYER,
                    Intent(MEDIA_ACTION).setPackage(packageName).putExtra(
                        MEDIA_CODE,
                        EVENT_AUDIO_PLAY_MINIPLAYER
                    ),
                    pendingIntentFlags
                )
            )
        )

        builder.addAction(
            NotificationCompat.Action(
                R.drawable.i_skip_next_24,
                getString(R.string.media3_controls_seek_to_next_description),
                PendingIntent.getBroadcast(
                    this,
                    EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER,
                    Intent(MEDIA_ACTION).setPackage(packageName).putExtra(
                        MEDIA_CODE,
                        EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER
                    ),
                    pendingIntentFlags
                )
            )
        )
        builder.setOnlyAlertOnce(true)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // Linking MediaStyle to the session token connects the notification to this session's
        // controls.
        builder.setStyle(MediaStyle().setMediaSession(mediaSession?.sessionToken))
        return builder.build()
    }

    /**
     * Creating a channel whose id already exists does not change its importance or lights, so
     * calling this on every build keeps the first settings.
     */
    private fun createNotificationChannel(
        channelId: String,
        channelName: String,
    ): String {
        val channel = NotificationChannel(
            channelId, channelName,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableLights(true)
            lightColor = ContextCompat.getColor(
                this@FindawayPlayerService, R.color.app_color
            )
            setShowBadge(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        val notificationManager = NotificationManagerCompat.from(this@FindawayPlayerService)
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    /**
     * onBind and onStartCommand post the foreground notification too, so whichever entry point
     * runs puts the service in the foreground.
     */
    override fun onBind(intent: Intent?): IBinder? {
        startForeground(NOTIFICATION_ID, buildNotification())
        return super.onBind(intent)
    }

    /**
     * Releases what onCreate set up: the session, the event subscription, progress tracking, the
     * receiver and the sleep-timer listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaSession?.release()
        eventSubscription?.unsubscribe()
        progressManager.release()
        unregisterReceiver(mediaActionReceiver)
        SleepTimer.removeListener(timerListener)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, buildNotification())
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23 (M); older versions use FLAG_UPDATE_CURRENT alone.
     */
    private val pendingIntentFlags: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * Maps the media code of notification broadcasts onto transport controls, so buttons go
     * through the same session callbacks as other controllers. Every code except stop is also
     * tracked for analytics. A missing code yields null or 0 and matches no branch.
     */
    private val mediaActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.extras?.getInt(MEDIA_CODE)) {
                EVENT_AUDIO_PLAY_MINIPLAYER -> {
                    analyticsTracker.trackEvent("EVENT_AUDIO_PLAY_MINIPLAYER")
                    mediaSession?.controller?.transportControls?.play()
                }
                EVENT_AUDIO_PAUSE_MINIPLAYER -> {
                    analyticsTracker.trackEvent("EVENT_AUDIO_PAUSE_MINIPLAYER")
                    mediaSession?.controller?.transportControls?.pause()
                }
                EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER -> {
                    analyticsTracker.trackEvent("EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER")
                    mediaSession?.controller?.transportControls?.skipToNext()
                }
                EVENT_AUDIO_SKIP_CHAPTER_BACKWARD_MINIPLAYER -> {
                    analyticsTracker.trackEvent("EVENT_AUDIO_SKIP_CHAPTER_BACKWARD_MINIPLAYER")
                    mediaSession?.controller?.transportControls?.skipToPrevious()
                }
                EVENT_AUDIO_STOP_MINIPLAYER -> {
                    mediaSession?.controller?.transportControls?.stop()
                }
            }
        }
    }

    /**
     * Every client gets the same root and an empty child list, so browsing lists nothing and
     * control goes through the session.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot("root", null)
    }

    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(ArrayList())
    }

    companion object {
        private const val NOTIFICATION_ID = 42
        private const val MEDIA_ACTION = "com.velvitro.MEDIA_ACTION"
        private const val MEDIA_CODE = "MediaCode"

        // Media key codes carried by the notification's broadcast intents
        private const val EVENT_AUDIO_STOP_MINIPLAYER = 86
        private const val EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER = 87
        private const val EVENT_AUDIO_SKIP_CHAPTER_BACKWARD_MINIPLAYER = 88
        private const val EVENT_AUDIO_PLAY_MINIPLAYER = 126
        private const val EVENT_AUDIO_PAUSE_MINIPLAYER = 127

        // Findaway event code sent when a chapter has been played to its end
        private const val EVENT_AUDIO_CHAPTER_FINISHED = 50001
    }

    /**
     * Parcelable chapter entry that updateChapters places in the session extras; writeToParcel and
     * the parcel constructor must keep the same field order.
     */
    class ChapterInfo(
        val title: String,
        val duration: Long,
        val id: String,
        val part: Int,
        val order: Int,
    ) : Parcelable {
        /**
         * readString()!! throws when the parcel holds a null string.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeLong(duration)
            parcel.writeString(id)
            parcel.writeInt(part)
            parcel.writeInt(order)
        }

        override fun describeContents(): Int = 0

        /**
         * Value equality over all five fields, matching the fields hashCode combines.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChapterInfo) return false

            if (title != other.title) return false
            if (duration != other.duration) return false
            if (id != other.id) return false
            if (part != other.part) return false
            if (order != other.order) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + duration.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + part
            result = 31 * result + order
            return result
        }

        override fun toString(): String {
            return "ChapterInfo(title=$title, duration=$duration, id=$id, part=$part, order=$order)"
        }

        /**
         * Android looks up the CREATOR object to rebuild ChapterInfo instances and arrays from a
         * parcel.
         */
        companion object CREATOR : Parcelable.Creator<ChapterInfo> {
            override fun createFromParcel(parcel: Parcel): ChapterInfo {
                return ChapterInfo(parcel)
            }

            override fun newArray(size: Int): Array<ChapterInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
