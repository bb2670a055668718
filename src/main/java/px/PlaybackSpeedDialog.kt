/*
 * Offers a fixed list of playback speeds as a single-choice dialog, with the speed passed to
 * newInstance checked, and hands the chosen value to the player view model before closing. The
 * dialog is placed next to the button that opened it through PlayerDialog's left and top
 * arguments.
 */
package px

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import es.velvitro.savia.R
import player.formatSpeed

/** Picks the playback speed. */
class PlaybackSpeedDialog : PlayerDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a speed argument, 1x is assumed.
        val current = requireArguments().getFloat(ARG_SPEED, 1f)
        val labels = SPEEDS.map { "${formatSpeed(it.toString())}x" }.toTypedArray()
        // The checked row needs an exact float match with an entry of SPEEDS; any other speed, say
        // 1.1, gives -1 and no row is checked.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.PLAYER_SPEED)
            .setSingleChoiceItems(labels, SPEEDS.indexOfFirst { it == current }) { dialog, which ->
                viewModel.onSpeedRateTouched(SPEEDS[which])
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_SPEED = "speed"
        val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f)

        fun newInstance(speed: Float, left: Int, top: Int) = PlaybackSpeedDialog().apply {
            arguments = anchored(left, top) { putFloat(ARG_SPEED, speed) }
        }

        fun tag(): String = "PlaybackSpeedDialog"
    }
}
