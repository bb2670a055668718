package velvitro.reader_kotlin.ui.user.views

import app.base.ToolbarFragment
import fw.Event

// The account screen calls ToolbarFragment's toolbar and dialog helpers with its own names; these
// give the same helpers under them.

fun ToolbarFragment.setupToolbar(title: String, withBackNavigation: Boolean) =
    configureToolbar(title = title, showBackButton = withBackNavigation)

fun ToolbarFragment.showTwoButtonDialog(
    title: Int,
    message: Int,
    positiveButtonText: Int,
    positiveAction: () -> Unit,
    negativeButtonText: Int,
    negativeAction: () -> Unit
) = showTwoButtonDialog(
    title = title, message = message, actionText = positiveButtonText, action = positiveAction,
    cancelText = negativeButtonText, onNegativeButtonClickListener = negativeAction
)

fun ToolbarFragment.showConfirmDialog(title: Int, message: Int, buttonLabel: Int, onActionClickListener: (() -> Unit)?) =
    showConfirmDialog(title = title, message = message, action = buttonLabel, onActionClickListener = onActionClickListener)

/** An event's content the first time it is read, null afterwards. */
fun <T> Event<T>.getContent(): T? = getContentIfNotHandled()
