/*
 * Shows a list of options in an AlertDialog, reports the tapped option to the listener the screen
 * set, and reports every dismissal to the close listener. Options and title live only in fields
 * filled by Factory.create, not in saved arguments, so a dialog the system rebuilds starts with an
 * empty list.
 */
package base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.base.optionsListView
import velvitro.reader_kotlin.ui.commons.models.Option

/**
 * The phone form of the options menu: a dialog listing options. A tap hands the option to the
 * screen, which dismisses the dialog. A dialog recreated without its options closes itself.
 */
class OptionsDialog : DialogFragment() {

    private var options: List<Option> = emptyList()
    private var title: String? = null
    private var onOptionSelected: ((Option) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    fun setOnOptionSelected(listener: (Option) -> Unit) {
        onOptionSelected = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onCreateDialog must still return a dialog, so one is built even after the dismissal has
        // been requested.
        if (options.isEmpty()) dismissAllowingStateLoss()
        return AlertDialog.Builder(requireContext())
            .setView(optionsListView(requireContext(), options, title, 8) { onOptionSelected?.invoke(it) })
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    object Factory {
        fun create(options: List<Option>, title: String? = null) = OptionsDialog().also {
            it.options = options
            it.title = title
        }
    }

    companion object {
        val factory = Factory

        /**
         * Gives a dialog without a title.
         */
        fun create(options: List<Option>) = factory.create(options)
    }
}
