/*
 * Every alert is built in showDialog: a builder with the message and accept button, an optional
 * title and cancel button, then show() and the button row's orientation. The other methods only
 * fix arguments. show is cancelable and has no actions. showUpdateDialog has no title.
 * showErrorDialog uses the error title and the accept text.
 */
package dialogs

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import es.velvitro.savia.R

/**
 * The app's alert dialogs: a title, a message, an accept button and an optional cancel button.
 */
object DialogHelper {

    /**
     * A single-button notice. With horizontal false the buttons are stacked vertically.
     */
    @JvmStatic
    fun show(context: Context, horizontal: Boolean, title: String, message: String, acceptText: String): AlertDialog =
        showDialog(context, true, title, message, acceptText, null, null, null, horizontal)

    @JvmStatic
    @JvmOverloads
    fun showDialog(
        context: Context,
        isCancelable: Boolean,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String?,
        positiveAction: (() -> Unit)?,
        negativeAction: (() -> Unit)? = null,
        horizontal: Boolean = true,
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setCancelable(isCancelable)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positiveAction?.invoke() }
        // An empty title means no title is set, which is how showUpdateDialog gets a dialog
        // without one.
        if (title.isNotEmpty()) builder.setTitle(title)
        if (negativeText != null) builder.setNegativeButton(negativeText) { _, _ -> negativeAction?.invoke() }
        // The buttons only exist once the dialog is shown, so the orientation is set afterwards.
        // If the positive button's parent isn't a LinearLayout, the layout is left as it is.
        val dialog = builder.show()
        (dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.parent as? LinearLayout)?.orientation =
            if (horizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        return dialog
    }

    @JvmStatic
    fun showUpdateDialog(activity: Activity, isCancelable: Boolean, acceptText: String, message: String): AlertDialog =
        showDialog(activity, isCancelable, "", message, acceptText, null, null)

    @JvmStatic
    fun showErrorDialog(context: Context, message: String): AlertDialog =
        showDialog(
            context, true, context.getString(R.string.ALERT_TITLE_ERROR), message,
            context.getString(R.string.REUSABLE_KEY_ACCEPT), null, null
        )
}
