/*
 * Shows a choice dialog for the profile photo and routes the answer to a Listener. show()
 * registers a fragment-result listener bound to the activity's lifecycle, then adds a ChoiceDialog
 * whose arguments hold the offered choices as int codes. The dialog answers with a fragment result
 * under the same key, which the listener turns into one Listener call.
 */
package photopicker

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import es.velvitro.savia.R
import picture.ProfilePicture

/**
 * Asks where the new profile photo comes from: the camera (when the device has one), the gallery,
 * or no photo at all (when one is set). The choice goes to [listener].
 */
class PhotoPicker(private val activity: AppCompatActivity, private val listener: Listener) {

    interface Listener {
        fun openCamera()
        fun openGallery()
        fun onDeletePhoto()
    }

    fun show(fragmentManager: FragmentManager) {
        // A later registration for the same key replaces this one, so only the last listener hears.
        fragmentManager.setFragmentResultListener(REQUEST, activity) { _, result ->
            when (result.getInt(CHOICE)) {
                // A result without a choice reads as 0 and matches no branch, so nothing is
                // called.
                CAMERA -> listener.openCamera()
                GALLERY -> listener.openGallery()
                DELETE -> listener.onDeletePhoto()
            }
        }
        // A dialog that is already present, such as one restored after rotation, is not added
        // again. The listener above is still registered, so its answer arrives.
        if (fragmentManager.findFragmentByTag(REQUEST) != null) return
        // Example: no camera and no saved photo give choices [2], a dialog with only the gallery
        // row.
        val choices = listOfNotNull(
            CAMERA.takeIf { activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) },
            GALLERY,
            DELETE.takeIf { ProfilePicture.file(activity).exists() }
        )
        ChoiceDialog().apply { arguments = bundleOf(CHOICE to choices.toIntArray()) }.show(fragmentManager, REQUEST)
    }

    /** The list of choices; it outlives a configuration change and answers through the fragment result. */
    class ChoiceDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val choices = requireArguments().getIntArray(CHOICE) ?: intArrayOf()
            // Labels follow the order of choices, so row which maps back to choices[which].
            val labels = choices.map { getString(LABELS.getValue(it)) }.toTypedArray()
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.PHOTO_PICKER_TITLE)
                .setItems(labels) { _, which -> parentFragmentManager.setFragmentResult(REQUEST, bundleOf(CHOICE to choices[which])) }
                .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
                .create()
        }
    }

    private companion object {
        const val REQUEST = "photo_picker"
        const val CHOICE = "choice"
        const val CAMERA = 1
        const val GALLERY = 2
        const val DELETE = 3
        val LABELS = mapOf(CAMERA to R.string.PHOTO_FROM_CAMERA, GALLERY to R.string.PHOTO_FROM_GALLERY, DELETE to R.string.PHOTO_DELETE)
    }
}
