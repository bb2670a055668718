/*
 * Resolves string resource ids into text and forwards to DialogHelper.showDialog. Nothing here
 * keeps state, and no method returns the dialog it shows, so callers cannot dismiss it later.
 */
package dialog

import android.content.Context
import androidx.annotation.StringRes
import dialogs.DialogHelper
import es.velvitro.savia.R

/**
 * Dialogs for screens that pass string resources; each one is shown through DialogHelper.
 */
object DialogUtils {

    /**
     * The title is DialogHelper's error title and the button its accept text.
     */
    fun showErrorDialog(context: Context, message: String) {
        DialogHelper.showErrorDialog(context, message)
    }

    /**
     * Single-button dialog. The negative text is passed as null, so no cancel button appears. The
     * positive text defaults to the shared accept string and the click listener may be null.
     */
    fun showDialog(
        context: Context,
        isCancelable: Boolean,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positiveText: Int = R.string.REUSABLE_KEY_ACCEPT,
        onPositiveButtonClickListener: (() -> Unit)? = null,
    ) {
        DialogHelper.showDialog(
            context, isCancelable, context.getString(title), context.getString(message),
            context.getString(positiveText), null, onPositiveButtonClickListener
        )
    }

    /**
     * Like showDialog, but the texts are already resolved and the click listener is required.
     */
    fun showMessageDialog(
        context: Context,
        isCancelable: Boolean,
        title: String,
        message: String,
        positiveText: String,
        onPositiveButtonClickListener: () -> Unit,
    ) {
        DialogHelper.showDialog(context, isCancelable, title, message, positiveText, null, onPositiveButtonClickListener)
    }

    /**
     * Two-button dialog with ready texts. Each button runs its own callback when clicked.
     */
    fun showTitledDialog(
        context: Context,
        isCancelable: Boolean,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        onPositiveButtonClickListener: () -> Unit,
        onNegativeButtonClickListener: () -> Unit,
    ) {
        DialogHelper.showDialog(
            context, isCancelable, title, message, positiveText, negativeText,
            onPositiveButtonClickListener, onNegativeButtonClickListener
        )
    }

    /**
     * Resolves the four ids with context.getString and hands them to showTitledDialog. An invalid
     * id therefore throws before any dialog is built.
     */
    fun showTwoButtonDialog(
        context: Context,
        isCancelable: Boolean,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positiveText: Int,
        @StringRes negativeText: Int,
        onPositiveButtonClickListener: () -> Unit,
        onNegativeButtonClickListener: () -> Unit,
    ) {
        showTitledDialog(
            context, isCancelable, context.getString(title), context.getString(message),
            context.getString(positiveText), context.getString(negativeText),
            onPositiveButtonClickListener, onNegativeButtonClickListener
        )
    }
}
