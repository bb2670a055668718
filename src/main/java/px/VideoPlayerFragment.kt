/*
 * Hosts a media playback screen driven by a MediaPlayerViewModel that is shared through the
 * hosting activity. onCreate either starts a fresh source from the fragment arguments or
 * reconnects to the existing one. onViewCreated wires the menu buttons to dialogs and starts four
 * collectors for playback, timer, progress and bookmark state; each collector rewrites views on
 * every emission. The lifecycle callbacks play on resume and pause on pause, skipping the pause
 * during configuration changes, and a destroyed view detaches the player later. Touching the
 * player toggles the control overlay, which hides itself again after a delay.
 */
package px

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.ui.AspectRatioFrameLayout
import logging.buildErrorLog
import extensions.isTablet
import analytics.AnalyticsTracker
import es.velvitro.savia.R
import logging.Logger
import velvitro.reader.base.view.BaseFragment
import velvitro.reader_kotlin.ui.mediaplayer.views.MediaPlayerActivity
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.player.PlaybackSourceFactory
import app.databinding.FragmentVideoPlayerBinding
import threading.MainThreadExecutor
import player.formatSpeed
import player.hideView
import player.showView

class VideoPlayerFragment : BaseFragment() {

    private lateinit var binding: FragmentVideoPlayerBinding
    /**
     * Scoped to the activity, so the same instance survives this fragment being recreated; that is
     * why onCreate only reconnects when saved state exists.
     */
    private val viewModel: MediaPlayerViewModel by viewModel(ownerProducer = { requireActivity() })
    private val analytics: AnalyticsTracker by inject()
    private val playbackSourceFactory: PlaybackSourceFactory by inject()
    /**
     * True only while an active sleep timer ends with the chapter; in that mode the progress
     * collector keeps rewriting the timer label with the remaining media time.
     */
    private var sleepTimerActive = false
    /**
     * Time from the current position to the end of the media, refreshed by the progress collector
     * and read by the timer collector; it stays "0:00" until a progress emission with a positive
     * duration arrives.
     */
    private var remainingTimeText = "0:00"
    private val autoHideDelayMs = 5000L
    private var bookmarkCount = 0

    /**
     * Posted through a Handler rather than called directly, so the toggle runs after the current
     * touch dispatch returns.
     */
    private val toggleControlsRunnable = Runnable {
        toggleMenuVisibility()
    }

    /**
     * Copy of the speed from the last state emission, handed to the speed dialog as the current
     * value; it is 0 until the first emission.
     */
    private var playbackSpeed: Float = 0F

    /**
     * Passes the tapped view's on-screen position and the timer's current minutes to the dialog,
     * after recording the analytics event.
     */
    private fun openSleepTimerDialog(view: View) {
        analytics.trackEvent("EVENT_AUDIO_SLEEP_TIMER")
        val location = IntArray(2)
        // Fills the array with the view's x and y on screen, in pixels.
        view.getLocationOnScreen(location)
        val customViewLeft = location[0]
        val customViewTop = location[1]
        val currentMinutes = viewModel.timerState.value.sleepOption.minutes
        val dialog = SleepTimerDialog.newInstance(currentMinutes, customViewLeft, customViewTop)
        dialog.show(parentFragmentManager, SleepTimerDialog.tag())
    }

    /**
     * Shows the bookmark list, then tells the view model the dialog was opened; the view argument
     * is not read.
     */
    private fun openBookmarksDialog(view: View) {
        analytics.trackEvent("EVENT_OPEN_BOOKMARKS_LIST_AUDIO")
        val dialog = BookmarkListDialog.newInstance()
        dialog.show(parentFragmentManager, BookmarkListDialog.tag())
        viewModel.onAddBookmarkDialogOpened()
    }

    private fun openSpeedDialog(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The x coordinate is shifted 80 pixels to the right, so a view at x = 200 gives the
        // dialog 280.
        val customViewLeft: Int = location[0] + 80
        val customViewTop: Int = location[1]
        val dialog = PlaybackSpeedDialog.newInstance(playbackSpeed, customViewLeft, customViewTop)
        dialog.show(parentFragmentManager, PlaybackSpeedDialog.tag())
    }

    /**
     * Seeds the dialog with the title currently shown and the root view's height, then asks the
     * view model to refresh the chapter UI.
     */
    private fun openChapterEditor(view: View) {
        val actualTitle = binding.chapterTitle.text.toString()
        val dialog = ChapterTitleDialog.newInstance(actualTitle, binding.root.height)

        dialog.show(parentFragmentManager, ChapterTitleDialog::class.java.simpleName)
        viewModel.updateChapterUI()
    }

    /**
     * Does nothing without arguments; on a fresh start it builds a source and seeds the view
     * model, and on restore it only reconnects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            if (savedInstanceState == null) {
                // force is the inverse of online: with ocs = true the source is online and
                // unforced, with ocs = false it is offline and forced.
                val source = playbackSourceFactory.create(
                    mediaId = it.getInt("checkoutId"),
                    online = it.getBoolean("ocs"),
                    video = false,
                    force = !it.getBoolean("ocs"),
                    download = false
                )

                viewModel.init(source)

                // Missing strings become "", and missing numbers fall back to 0 through the Bundle
                // getters.
                viewModel.initValues(
                    recordId = it.getString("recordId") ?: "",
                    length = it.getLong("length"),
                    author = it.getString("author") ?: "",
                    title = it.getString("title") ?: "",
                    cover = it.getString("cover") ?: "",
                    chapter = it.getInt("chapter", 0),
                    playbackProgress = it.getLong("progress"),
                    checkoutId = it.getInt("checkoutId"),
                    lastUsedDate = it.getLong("last_used_date"),
                    nubeplayerComposedId = it.getString("nubeplayer_id") ?: "",
                    hlsSources = false,
                    isRetryFromHistory = false
                )
            } else {
                viewModel.connect()
            }
        }
    }

    /**
     * Binding with this fragment as lifecycle owner lets the layout's bound expressions follow the
     * view model.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentVideoPlayerBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@VideoPlayerFragment
            viewModel = this@VideoPlayerFragment.viewModel
            controls.viewModel = this@VideoPlayerFragment.viewModel
            menuOptions.viewModel = this@VideoPlayerFragment.viewModel

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                // Seeks only when the drag ends; seek bar units are seconds, so progress 95 is
                // sent as 95000 milliseconds, and a null bar seeks to 0.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    val progress = seekBar?.let { (it.progress * 1000) } ?: 0
                    this@VideoPlayerFragment.viewModel.onSeekTo(progress)
                }
            })

            // INVISIBLE keeps the buttons' layout space, so the other controls do not shift.
            controls.rewind.visibility = View.INVISIBLE
            controls.forward.visibility = View.INVISIBLE
        }

        return binding.root
    }

    override fun onDestroyView() {
        viewModel.pause()

        super.onDestroyView()

        // The player is detached one second after the view is destroyed, on the main looper. The
        // pause above runs at once, so audio stops before the disconnect. A recreated fragment
        // keeps the activity's player.
        if (!requireActivity().isChangingConfigurations) Handler(Looper.getMainLooper()).postDelayed({
            releasePlayer()
        }, 1000)
    }

    /**
     * Phones only: landscape fills the frame and hides the system bars, and portrait fits the
     * width; tablets keep their current resize mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (!requireContext().isTablet()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                hideSystemUi()
            } else {
                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            }
        }
    }

    /**
     * Runs on every resume, including the one that follows a configuration change.
     */
    override fun onResume() {
        super.onResume()
        viewModel.play()
    }

    /**
     * Skipping the pause during a configuration change keeps playback running through rotation.
     */
    override fun onPause() {
        super.onPause()
        if (!requireActivity().isChangingConfigurations) {
            viewModel.pause()
        }
    }

    /**
     * The layout flags let content draw under the bars, and IMMERSIVE_STICKY lets a swipe show the
     * bars briefly before they hide again.
     */
    private fun hideSystemUi() {
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
    }

    /**
     * The collectors use launchWhenStarted, so they suspend while the fragment is below STARTED
     * and resume collecting when it starts again.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbar("", true)

        with(binding) {
            menuOptions.speedText.setOnClickListener {
                openSpeedDialog(it)
            }
            menuOptions.chapterButton.setOnClickListener {
                openChapterEditor(it)
            }
            menuOptions.sleepTimerIcon.setOnClickListener { v ->
                openSleepTimerDialog(v)
            }
            lifecycleScope.launchWhenStarted {
                this@VideoPlayerFragment.viewModel.state.collect { state ->
                    chapterLabel.text = state.chapterTitle.ifEmpty {
                        getString(R.string.PLAYER_CHAPTER_LABEL, state.chapterIndex + 1)
                    }
                    chapterTitle.setText(state.title)

                    if (state.isPlaying)
                        controls.playPause.setImageResource(R.drawable.i_pause)
                    else
                        controls.playPause.setImageResource(R.drawable.i_play)

                    menuOptions.speedText.text = "${formatSpeed(state.playbackSpeed.toString())}x"
                    playbackSpeed = state.playbackSpeed

                    // Assigning only when the player changes keeps repeated state emissions from
                    // reattaching the view and reinstalling the error provider.
                    state.player?.let { player ->
                        if (binding.playerView.player != player) {
                            binding.playerView.player = player
                            // On a playback error, playback is stopped and the error is logged;
                            // the provider then returns code 0 with an empty message.
                            binding.playerView.setErrorMessageProvider { throwable: PlaybackException ->
                                this@VideoPlayerFragment.viewModel.stop()
                                Logger.log(
                                    buildErrorLog(
                                        throwable,
                                        MediaPlayerActivity::class.java,
                                        "ExoPlayerError",
                                        throwable.message,
                                        0
                                    )
                                )
                                Pair.create(0, "")
                            }
                        }
                    }
                }
            }

            lifecycleScope.launchWhenStarted {
                // An active timer shows the label, the background and a black icon; an inactive
                // one resets them only when no time is left.
                this@VideoPlayerFragment.viewModel.timerState.collect { timer ->
                    if (timer.isActive) {//Timer is active
                        sleepTimerActive = timer.endsWithChapter
                        menuOptions.sleepTimerLabel.apply {
                            run {
                                // A timer that ends with the chapter shows the media time left
                                // from the progress collector instead of the timer's own text.
                                if (timer.endsWithChapter) {
                                    contentDescription = formatChapterDuration(remainingTimeText)
                                    text = remainingTimeText
                                } else {
                                    contentDescription = formatChapterDuration(timer.remainingText)
                                    text = timer.remainingText
                                }
                                showView(this)
                            }
                        }
                        showView(menuOptions.backgroundTime)
                        menuOptions.sleepTimerIcon.setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                        if (sleepTimerActive) {
                            // A remaining-time text longer than five characters widens the
                            // background to 56 dp, so a seven-character text gets the wider
                            // background and a five-character one does not.
                            if (remainingTimeText.length > 5) {
                                val params = menuOptions.backgroundTime.layoutParams as ConstraintLayout.LayoutParams
                                params.width = MainThreadExecutor.dpToPx(56)
                                menuOptions.backgroundTime.layoutParams = params
                            }
                        }
                    } else {//Timer is off
                        // An inactive timer that still has time left leaves the label and icon as
                        // they are.
                        if (timer.remainingMillis <= 0) {
                            menuOptions.sleepTimerIcon.setColorFilter(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white
                                )
                            )
                            sleepTimerActive = false
                            hideView(menuOptions.sleepTimerLabel)
                            hideView(menuOptions.backgroundTime)
                        }
                    }
                }
            }

            lifecycleScope.launchWhenStarted {
                // Durations arrive in milliseconds and the seek bar counts whole seconds, so
                // 3,725,000 ms gives a max of 3725; emissions with no positive duration are
                // ignored.
                this@VideoPlayerFragment.viewModel.progressUiState.collect { progress ->
                    if (progress.duration > 0) {
                        // max is only reassigned when the value actually changes.
                        if (seekBar.max != (progress.duration / 1000).toInt()) {
                            seekBar.max = (progress.duration / 1000).toInt()
                        }

                        seekBar.secondaryProgress = (progress.buffered / 1000).toInt()
                        seekBar.progress = (progress.position / 1000).toInt()

                        currentTime.text = MainThreadExecutor.formatDuration(requireContext(), progress.position, true)
                        currentTime.contentDescription = formatTime(progress.position)

                        duration.text = MainThreadExecutor.formatDuration(requireContext(), progress.duration, true)
                        duration.contentDescription = formatTime(progress.duration)

                        val remainingTime = progress.duration - progress.position
                        remainingTimeText = MainThreadExecutor.formatDuration(requireContext(), remainingTime, true)

                        // While a chapter-ending timer runs, its label is refreshed on each
                        // progress tick rather than by the timer collector.
                        if(sleepTimerActive){
                            menuOptions.sleepTimerLabel.text = remainingTimeText
                            menuOptions.sleepTimerLabel.contentDescription = formatTime(progress.duration - progress.position)
                        }

                        seekBar.setDots(dots = progress.dots)
                    }
                }
            }

            lifecycleScope.launchWhenStarted {
                this@VideoPlayerFragment.viewModel.bookmarksState.collect{
                    // Keeps the size of the latest bookmark list.
                    bookmarkCount = it.bookmarks.size
                }
            }

            menuOptions.bookmarksButton.setOnClickListener {
                openBookmarksDialog(it)
            }

            closeButton.setOnClickListener(::closeScreen)

            // Both the overlay and the player view share one touch handler, so a touch on either
            // one toggles the controls.
            listOf(playerControls, playerView).forEach {
                it.setOnTouchListener { v, event -> onPlayerTouch(v, event) }
            }

            // One initial toggle flips the controls from their layout visibility and starts the
            // first auto-hide countdown.
            postToggleControls()
            hideSystemUi()
        }
    }

    private fun closeScreen(view: View) {
        requireActivity().finish()
    }

    /**
     * Splits on ":" or, failing that, "."; three parts read as hours, minutes and seconds,
     * otherwise as minutes and seconds. For example, "12:05" becomes 12 with the minutes unit,
     * then 05 with the seconds unit; leading zeros are kept and plural units are always used.
     */
    private fun formatChapterDuration(duration: String): String {
        val timeComponents = when {
            duration.contains(":") -> duration.split(":")
            duration.contains(".") -> duration.split(".")
            else -> listOf(duration)
        }
        return if (timeComponents.size == 3) {
            "${timeComponents[0]}${getString(R.string.PLAYER_HOURS)} ${timeComponents[1]}${getString(R.string.PLAYER_MINUTES)} ${timeComponents[2]}${getString(R.string.PLAYER_SECONDS)}"
        } else {
            "${timeComponents[0]}${getString(R.string.PLAYER_MINUTES)} ${timeComponents[1]}${getString(R.string.PLAYER_SECONDS)}"
        }
    }

    /**
     * Builds a spoken duration with singular or plural units: 3,725,000 ms is 3725 s, which gives
     * 1 hour, 2 minutes and 5 seconds, and the hour part is dropped when it is 0.
     */
    private fun formatTime(timeMs: Long): String {
        val totalSeconds = timeMs / 1000
        val hours = (totalSeconds / 3600).toInt()
        val minutes = ((totalSeconds / 60) % 60).toInt()
        val seconds = (totalSeconds % 60).toInt()

        val formattedHour = "$hours${getString(if (hours == 1) R.string.PLAYER_HOUR else R.string.PLAYER_HOURS)}"
        val formattedMinute = "$minutes${getString(if (minutes == 1) R.string.PLAYER_MINUTE else R.string.PLAYER_MINUTES)}"
        val formattedSecond = "$seconds${getString(if (seconds == 1) R.string.PLAYER_SECOND else R.string.PLAYER_SECONDS)}"

        return if (hours > 0) {
            String.format("%s %s %s", formattedHour, formattedMinute, formattedSecond)
        } else {
            String.format("%s %s", formattedMinute, formattedSecond)
        }
    }

    /**
     * Runs from the delayed post in onDestroyView; it disconnects the view model and clears the
     * view's player so the view no longer holds it.
     */
    private fun releasePlayer() {
        viewModel.disconnect(false)
        binding.playerView.hideController()
        binding.playerView.player = null
    }

    /**
     * A press toggles the controls and a release performs a click; returning true consumes every
     * event, so none reach other listeners.
     */
    private fun onPlayerTouch(view: View?, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> postToggleControls()
            MotionEvent.ACTION_UP -> view?.performClick()
        }

        return true
    }

    private fun postToggleControls() {
        // The no-argument Handler posts to the calling thread's looper, which here is the main
        // thread, because both callers run in view callbacks.
        Handler().post(toggleControlsRunnable)
    }

    private fun hideMenu() {
        binding.playerControls.visibility = View.GONE
    }

    /**
     * Each call posts its own hide after autoHideDelayMs, and earlier posts stay queued. A show at
     * 0 s, a hide at 3 s and a show at 4 s are therefore followed by the hide posted at 0 s, which
     * fires at 5 s.
     */
    private fun toggleMenuVisibility() {
        binding.playerControls.visibility = if (binding.playerControls.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        binding.playerControls.postDelayed({ hideMenu() }, autoHideDelayMs)
    }

    companion object {
        /**
         * Stores each value under the key that onCreate reads back, with nubeplayerId going under
         * "nubeplayer_id".
         */
        fun newInstance(
            recordId: String,
            author: String,
            title: String,
            cover: String,
            nubeplayerId: String,
            ocs: Boolean,
            length: Long,
            chapter: Int,
            progress: Long,
            checkoutId: Int,
            lastUsedDate: Long
        ): VideoPlayerFragment =
            VideoPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("recordId", recordId)
                    putBoolean("ocs", ocs)
                    putLong("length", length)
                    putString("title", title)
                    putString("author", author)
                    putString("cover", cover)
                    putString("nubeplayer_id", nubeplayerId)
                    putInt("chapter", chapter)
                    putLong("progress", progress)
                    putInt("checkoutId", checkoutId)
                    putLong("last_used_date", lastUsedDate)
                }
            }
    }
}
