/*
 * Hosts either the audio or the video player fragment, chosen from the launching intent's extras,
 * and applies the view model's player state to the window. onCreate may block screen capture, then
 * adds the player fragment only when there is no saved state. After that it collects player state
 * while the activity is started. Each state sets or clears keep-screen-on from isPlaying. It then
 * either shows an error dialog whose callback finishes the activity, or finishes directly once
 * playback is finished.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import extensions.isTablet
import es.velvitro.savia.R
import errors.ErrorType
import dialogs.DialogHelper
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.AudioPlayerFragment
import px.VideoPlayerFragment

class MediaPlayerActivity : BaseActivity() {

    /**
     * This instance is scoped to the activity, so a fragment inside it that uses sharedViewModel
     * gets this same object.
     */
    private val viewModel: MediaPlayerViewModel by viewModel()

    /**
     * Uses add rather than replace, so a second call would stack another fragment in
     * fragment_container. onCreate only calls it when there is no saved state.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, fragment)
            .commit()
    }

    private fun showAudioPlayer(bundle: Bundle) {
        // A missing record id becomes an empty string, and the other strings default to empty.
        // Missing numeric and boolean keys fall back to 0 or false.
        val recordId = bundle.getString("record_id") ?: ""
        val author = bundle.getString("author", "")
        val bookTitle = bundle.getString("title", "")
        val coverUrl = bundle.getString("cover", "")
        val nubePlayerId = bundle.getString("nubeplayerId", "")
        val isOcs = bundle.getBoolean("is_ocs")
        val lengthMedia = bundle.getLong("length_media")
        // The stored chapter is shifted by one for the audio player: a stored 0, or a missing key,
        // is passed as chapter 1. The video path passes the value unchanged.
        val currentChapter = bundle.getInt("chapter", 0) + 1
        val progress = bundle.getLong("progress")
        val checkoutId = bundle.getInt("checkout_id")
        val lastUsedDate = bundle.getLong("last_used_date")
        val isFindaway = bundle.getBoolean("is_findaway")
        showFragment(
            AudioPlayerFragment.newInstance(
                recordId,
                author,
                bookTitle,
                coverUrl,
                nubePlayerId,
                isOcs,
                lengthMedia,
                currentChapter,
                progress,
                checkoutId,
                lastUsedDate,
                isFindaway
            )
        )
    }

    private fun showVideoPlayer(bundle: Bundle) {
        // On phones the video player may follow any sensor orientation. On tablets
        // requestedOrientation is left untouched.
        if (!isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }

        // Reads the same extras as the audio path, but without is_findaway and without the chapter
        // offset.
        val recordId = bundle.getString("record_id") ?: ""
        val author = bundle.getString("author", "")
        val bookTitle = bundle.getString("title", "")
        val coverUrl = bundle.getString("cover", "")
        val nubePlayerId = bundle.getString("nubeplayerId", "")
        val isOcs = bundle.getBoolean("is_ocs")
        val lengthMedia = bundle.getLong("length_media")
        val currentChapter = bundle.getInt("chapter", 0)
        val progress = bundle.getLong("progress")
        val checkoutId = bundle.getInt("checkout_id")
        val lastUsedDate = bundle.getLong("last_used_date")
        showFragment(
            VideoPlayerFragment.newInstance(
                recordId,
                author,
                bookTitle,
                coverUrl,
                nubePlayerId,
                isOcs,
                lengthMedia,
                currentChapter,
                progress,
                checkoutId,
                lastUsedDate
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the hasCaptureScreen resource is false, FLAG_SECURE stops the window contents from
        // being captured in screenshots.
        if (!resources.getBoolean(R.bool.hasCaptureScreen)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.activity_media_player)
        // Skipped on recreation, because the fragment manager restores the player fragment added
        // earlier. Adding it again would duplicate it.
        if (savedInstanceState == null) {
            // With no extras, no fragment is added. If is_audio is absent or false, the video
            // player is chosen.
            intent.extras?.let {
                if (it.getBoolean("is_audio")) {
                    showAudioPlayer(it)
                } else {
                    showVideoPlayer(it)
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.state.collect { handleErrorState(it) }
        }
    }

    override fun onDestroy() {
        // The flag is cleared only when the activity is being destroyed for good, not when it is
        // recreated for a configuration change.
        if (!isChangingConfigurations) {
            clearKeepScreenFlag()
        }
        super.onDestroy()
    }

    private fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun clearKeepScreenFlag() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Runs for every player state, not just errors. Keep-screen-on always follows isPlaying first,
     * then an error takes precedence over the finished check.
     */
    private fun handleErrorState(state: MediaPlayerViewModel.PlayerUiState) {
        if (state.isPlaying) {
            keepScreenOn()
        } else {
            clearKeepScreenFlag()
        }

        if (state.hasError) {
            val title = getString(R.string.ALERT_TITLE_ERROR)
            val message = when (state.errorType) {
                ErrorType.ERROR_NO_INTERNET -> getString(R.string.ERROR_INTERNET_LOST)
                ErrorType.ERROR_NO_WIFI -> getString(R.string.ERROR_WIFI_LOST)
                else -> getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
            // finish() is passed as the dialog's last argument, so the activity closes from the
            // dialog rather than right away.
            DialogHelper.showDialog(
                this,
                false,
                title,
                message,
                getString(R.string.REUSABLE_KEY_ACCEPT),
                null,
                { finish() }
            )
            // The error is confirmed as soon as the dialog is shown, before the user answers it.
            viewModel.confirmErrorShown()
        } else if (state.isFinished) {
            finish()
        }
    }
}
