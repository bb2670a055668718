/*
 * Gives the player's dialogs a shared view model and optional placement. Subclasses read viewModel
 * to act on the player. Dialogs whose arguments came from anchored are moved in onStart, once the
 * window exists, to the given screen position.
 */
package px

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.DialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel

/**
 * Base of the player's dialogs: they act on the player screen's view model and, when opened from
 * a button, show next to it (arguments left and top, in screen pixels).
 */
abstract class PlayerDialog : DialogFragment() {

    /**
     * Scoped to the hosting activity, so it is the same instance the player screen uses.
     */
    protected val viewModel: MediaPlayerViewModel by activityViewModel()

    override fun onStart() {
        super.onStart()
        val args = arguments ?: return
        // Only arguments built by anchored carry ARG_LEFT; other dialogs keep the default
        // placement.
        if (!args.containsKey(ARG_LEFT)) return
        dialog?.window?.let { window ->
            window.setGravity(Gravity.TOP or Gravity.START)
            // With TOP or START gravity, x and y are offsets from the top-left corner, so left 40
            // and top 300 put the dialog's corner 40 pixels across and 300 down.
            window.attributes = window.attributes.apply {
                x = args.getInt(ARG_LEFT)
                y = args.getInt(ARG_TOP)
            }
        }
    }

    protected companion object {
        const val ARG_LEFT = "left"
        const val ARG_TOP = "top"

        /**
         * extra runs after left and top are put, so a subclass adds its own arguments to the same
         * bundle.
         */
        fun anchored(left: Int, top: Int, extra: Bundle.() -> Unit = {}) = Bundle().apply {
            putInt(ARG_LEFT, left)
            putInt(ARG_TOP, top)
            extra()
        }
    }
}
