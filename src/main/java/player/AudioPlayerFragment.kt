/*
 * Shows an audio player screen that is driven by the activity-scoped MediaPlayerViewModel.
 * newInstance packs the record's details into the fragment's arguments. On a first creation only,
 * onCreate connects the view model and hands those details to it. onViewCreated binds the included
 * button and menu layouts to the same view model and wires their clicks to dialogs and seek calls.
 * While the view is at least STARTED, it collects three flows (general state, playback progress
 * and sleep timer) and copies each into the widgets.
 */
package player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.PlayerButtonsLayoutBinding
import app.databinding.PlayerMenuOptionsBinding
import analytics.AnalyticsTracker
import es.velvitro.savia.R
import extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import px.BookmarkListDialog
import px.BookmarkSeekBar
import px.SleepTimerDialog
import px.ChapterTitleDialog
import px.PlaybackSpeedDialog
import velvitro.reader.base.view.BaseFragment
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel

/**
 * The audio player screen: cover, title and chapter, the seek bar with the chapter's bookmarks,
 * transport buttons, and the speed, chapters, bookmarks and sleep-timer menu. It starts the loan
 * given in its arguments through the activity's MediaPlayerViewModel.
 */
class AudioPlayerFragment : BaseFragment() {

    /**
     * Belongs to the host activity rather than to this fragment, so the record it holds is not
     * lost when this fragment is rebuilt.
     */
    private val viewModel: MediaPlayerViewModel by activityViewModel()
    private val analytics: AnalyticsTracker by inject()

    /**
     * Both bindings are set in onViewCreated; reading either one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controls: PlayerButtonsLayoutBinding
    private lateinit var menu: PlayerMenuOptionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the activity's view model still holds the player.
        if (savedInstanceState != null) return
        // requireArguments throws if the fragment was not built through newInstance. A missing
        // string key becomes an empty string, and missing numbers and booleans read as 0 and
        // false.
        val args = requireArguments()
        viewModel.connect()
        // Chapter 1 becomes index 0. A missing chapter reads as 0, and maxOf keeps it at 0 rather
        // than passing -1.
        viewModel.initValues(
            recordId = args.getString(ARG_RECORD_ID).orEmpty(),
            length = args.getLong(ARG_LENGTH),
            author = args.getString(ARG_AUTHOR).orEmpty(),
            title = args.getString(ARG_TITLE).orEmpty(),
            cover = args.getString(ARG_COVER).orEmpty(),
            // The screen is given the chapter number (1-based); the player counts from 0.
            currentChapter = maxOf(args.getInt(ARG_CHAPTER) - 1, 0),
            progress = args.getLong(ARG_PROGRESS),
            checkoutId = args.getInt(ARG_CHECKOUT_ID),
            lastUsedDate = args.getLong(ARG_LAST_USED_DATE),
            nubeplayerId = args.getString(ARG_NUBEPLAYER_ID).orEmpty(),
            isAudio = true,
            isFindaway = args.getBoolean(ARG_FINDAWAY)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_audio_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controls and the menu are included layouts found by id. Giving controls the view's
        // lifecycle owner lets its binding expressions follow observable data in the view model,
        // and stop when the view goes.
        controls = PlayerButtonsLayoutBinding.bind(view.findViewById(R.id.controls))
        menu = PlayerMenuOptionsBinding.bind(view.findViewById(R.id.menu_options))
        controls.lifecycleOwner = viewLifecycleOwner
        controls.viewModel = viewModel
        menu.viewModel = viewModel

        val seekBar = view.findViewById<BookmarkSeekBar>(R.id.seek_bar)
        val currentTime = view.findViewById<TextView>(R.id.current_time)
        val duration = view.findViewById<TextView>(R.id.duration)
        val title = view.findViewById<TextView>(R.id.title)
        val chapterLabel = view.findViewById<TextView>(R.id.chapter_label)
        val cover = view.findViewById<ImageView>(R.id.cover)
        val loading = view.findViewById<ProgressBar>(R.id.loading)

        // Closing finishes the whole activity, not just this fragment.
        view.findViewById<ImageButton>(R.id.close_button).setOnClickListener { requireActivity().finish() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(bar: SeekBar?) {}
            // Seeks only when the finger lifts, not on every progress change, so a drag issues a
            // single seek. The bar counts whole seconds, so progress 75 seeks to 75000 ms; a null
            // bar seeks to 0.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                viewModel.onSeekTo((bar?.progress ?: 0) * 1000)
            }
        })
        menu.speedText.setOnClickListener {
            // The player dialogs are shown on the parent fragment manager, so they are not
            // children of this fragment.
            PlaybackSpeedDialog.newInstance(viewModel.currentSpeed, 0, 0)
                .show(parentFragmentManager, PlaybackSpeedDialog.tag())
        }
        menu.chapterButton.setOnClickListener {
            // The chapter dialog gets the current title and this screen's height in pixels, both
            // read at the moment of the click.
            ChapterTitleDialog.newInstance(viewModel.state.value.chapterTitle, view.height)
                .show(parentFragmentManager, ChapterTitleDialog::class.java.simpleName)
        }
        menu.sleepTimerIcon.setOnClickListener {
            analytics.trackEvent("EVENT_AUDIO_SLEEP_TIMER")
            SleepTimerDialog.newInstance(viewModel.timerState.value.sleepOption.minutes, 0, 0)
                .show(parentFragmentManager, SleepTimerDialog.tag())
        }
        menu.bookmarksButton.setOnClickListener {
            analytics.trackEvent("EVENT_OPEN_BOOKMARKS_LIST_AUDIO")
            BookmarkListDialog.newInstance().show(parentFragmentManager, BookmarkListDialog.tag())
            viewModel.onAddBookmarkDialogOpened()
        }

        // Collection starts when the view reaches STARTED and is cancelled at STOPPED, then
        // restarts with the latest values. Each flow gets its own child coroutine, so one
        // suspended collect never holds up the others.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Remembers the loaded cover URL, so Glide is asked again only when the URL
                    // changes and not on every emission such as play or pause. It is reset
                    // whenever collection restarts, so the cover reloads after each return to
                    // STARTED.
                    var shownCover = ""
                    viewModel.state.collect { state ->
                        title.text = state.title
                        // A chapter with no title falls back to a numbered label; chapterIndex 2
                        // shows chapter 3.
                        chapterLabel.text = state.chapterTitle.ifEmpty {
                            getString(R.string.PLAYER_CHAPTER_LABEL, state.chapterIndex + 1)
                        }
                        controls.playPause.setImageResource(if (state.isPlaying) R.drawable.i_pause else R.drawable.i_play)
                        controls.playPause.contentDescription =
                            getString(if (state.isPlaying) R.string.PLAYER_PAUSE else R.string.PLAYER_PLAY)
                        controls.next.isEnabled = !state.lastChapter
                        // Trailing zeros are dropped: a speed of 1.0 shows as 1x, and 1.25 shows
                        // as 1.25x.
                        menu.speedText.text = "${formatSpeed(state.speed.toString())}x"
                        loading.setVisible(state.isLoading)
                        // A null background leaves the current one in place rather than clearing
                        // it.
                        state.background?.let { view.background = it }
                        if (state.coverUrl != shownCover) {
                            shownCover = state.coverUrl
                            GlideHelper.getInstance().loadImage(state.coverUrl, cover, R.drawable.i_format_audio_24)
                        }
                    }
                }
                launch {
                    viewModel.progressUiState.collect { progress ->
                        val max = (progress.duration / 1000).toInt()
                        if (seekBar.max != max) seekBar.max = max
                        seekBar.progress = (progress.position / 1000).toInt()
                        // Buffered playback is drawn as secondary progress on the same seconds
                        // scale.
                        seekBar.secondaryProgress = (progress.buffered / 1000).toInt()
                        seekBar.setDots(progress.dots)
                        currentTime.text = formatDuration(requireContext(), progress.position, true)
                        duration.text = formatDuration(requireContext(), progress.duration, true)
                        // When the sleep timer ends with the chapter, its label shows the time
                        // left in the chapter and updates on every progress tick; a duration of
                        // 600000 ms at position 450000 ms shows 2:30. The timer collector below
                        // leaves the label text alone in that case.
                        if (viewModel.timerState.value.endsWithChapter) {
                            menu.sleepTimerLabel.text =
                                formatDuration(requireContext(), progress.duration - progress.position, true)
                        }
                    }
                }
                launch {
                    viewModel.timerState.collect { timer ->
                        menu.sleepTimerLabel.setVisible(timer.isActive)
                        menu.backgroundTime.setVisible(timer.isActive)
                        if (timer.isActive && !timer.endsWithChapter) menu.sleepTimerLabel.text = timer.remainingText
                        // The icon is black while a timer runs and white otherwise.
                        menu.sleepTimerIcon.setColorFilter(
                            ContextCompat.getColor(requireContext(), if (timer.isActive) R.color.black else R.color.white)
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The bundle keys that newInstance writes and onCreate reads back.
         */
        private const val ARG_RECORD_ID = "recordId"
        private const val ARG_AUTHOR = "author"
        private const val ARG_TITLE = "title"
        private const val ARG_COVER = "cover"
        private const val ARG_NUBEPLAYER_ID = "nubeplayerId"
        private const val ARG_OCS = "ocs"
        private const val ARG_LENGTH = "length"
        private const val ARG_CHAPTER = "chapter"
        private const val ARG_PROGRESS = "progress"
        private const val ARG_CHECKOUT_ID = "checkoutId"
        private const val ARG_LAST_USED_DATE = "lastUsedDate"
        private const val ARG_FINDAWAY = "findaway"

        /** chapter is the chapter number, 1-based; progress in ms; lastUsedDate in ms since the epoch. */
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
            lastUsedDate: Long,
            findaway: Boolean
        ) = AudioPlayerFragment().apply {
            // Everything goes into the fragment's arguments, so the system can restore them when
            // it recreates the fragment.
            arguments = Bundle().apply {
                putString(ARG_RECORD_ID, recordId)
                putString(ARG_AUTHOR, author)
                putString(ARG_TITLE, title)
                putString(ARG_COVER, cover)
                putString(ARG_NUBEPLAYER_ID, nubeplayerId)
                putBoolean(ARG_OCS, ocs)
                putLong(ARG_LENGTH, length)
                putInt(ARG_CHAPTER, chapter)
                putLong(ARG_PROGRESS, progress)
                putInt(ARG_CHECKOUT_ID, checkoutId)
                putLong(ARG_LAST_USED_DATE, lastUsedDate)
                putBoolean(ARG_FINDAWAY, findaway)
            }
        }
    }
}
