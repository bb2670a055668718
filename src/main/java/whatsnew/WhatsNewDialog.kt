/*
 * Shows a fixed title and message in an AlertDialog with one accept button.
 */
package whatsnew

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import es.velvitro.savia.R

/**
 * Tells the user what changed in this version of the app.
 */
class WhatsNewDialog : DialogFragment() {

    /**
     * Built in onCreateDialog so the fragment manager recreates it after a configuration change.
     * The null listener lets the button simply dismiss the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.WHATS_NEW_TITLE)
            .setMessage(R.string.WHATS_NEW_MESSAGE)
            .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, null)
            .create()

    companion object {
        fun newInstance(): WhatsNewDialog = WhatsNewDialog()
    }
}
