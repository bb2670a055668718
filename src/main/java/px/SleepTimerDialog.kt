/*
 * Shows the sleep timer choices as a single-choice dialog and turns a tap into the matching view
 * model call. A timed option starts a countdown, END_CHAPTER stops at the chapter's end, and
 * DISABLED stops the timer. The option in use arrives as minutes in the arguments and is matched
 * against CHOICES to check a row.
 */
package px

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import es.velvitro.savia.R
import px.SleepTimerConfig.SleepTimerOption

/**
 * The sleep timer: a time, the end of the chapter, or off. The option in use (minutes) is checked.
 */
class SleepTimerDialog : PlayerDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument reads as 0.
        val minutes = requireArguments().getInt(ARG_MINUTES)
        val labels = CHOICES.map { option ->
            when {
                option.isTimed -> getString(R.string.PLAYER_SLEEP_TIMER_MINUTES, option.minutes)
                option == SleepTimerOption.END_CHAPTER -> getString(R.string.PLAYER_SLEEP_TIMER_END_CHAPTER)
                else -> getString(R.string.PLAYER_SLEEP_TIMER_OFF)
            }
        }.toTypedArray()
        // The checked row is the option with those minutes: 15 checks index 1, and -1 checks
        // END_CHAPTER at index 5. A value of 0 checks nothing, because DISABLED is excluded from
        // the match.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.PLAYER_SLEEP_TIMER)
            .setSingleChoiceItems(labels, CHOICES.indexOfFirst { it.minutes == minutes && it.minutes != 0 }) { dialog, which ->
                choose(CHOICES[which])
                dialog.dismiss()
            }
            .create()
    }

    /**
     * The branch order mirrors the label order, so each label and its call agree.
     */
    private fun choose(option: SleepTimerOption) = when {
        option.isTimed -> viewModel.onTimerSet(option.milliseconds, option)
        option == SleepTimerOption.END_CHAPTER -> viewModel.onTimerSetUntilFinishChapter()
        else -> viewModel.onTimerStop()
    }

    companion object {
        private const val ARG_MINUTES = "minutes"
        /**
         * Holds the timed options in declaration order (5 to 60), then END_CHAPTER, then DISABLED;
         * the dialog's row indexes are indexes into this list.
         */
        val CHOICES = SleepTimerOption.values().filter { it.isTimed } +
            SleepTimerOption.END_CHAPTER + SleepTimerOption.DISABLED

        fun newInstance(minutes: Int, left: Int, top: Int) = SleepTimerDialog().apply {
            arguments = anchored(left, top) { putInt(ARG_MINUTES, minutes) }
        }

        fun tag(): String = "SleepTimerDialog"
    }
}
