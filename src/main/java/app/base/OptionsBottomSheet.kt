/*
 * Shows a list of options in a bottom sheet and reports a tapped option through a listener. The
 * options, title and size are plain fields set by Factory.create; they are never written to
 * arguments or saved state. A sheet recreated by the system therefore starts with no options and
 * dismisses itself. The close listener runs on every dismissal.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.velvitro.savia.R
import extensions.dp
import velvitro.reader_kotlin.ui.commons.models.Option

/**
 * A bottom sheet listing options; a tap hands the option to the screen, which dismisses the
 * sheet. The options are kept by the screen, so a sheet recreated without them closes itself.
 */
class OptionsBottomSheet : BottomSheetDialogFragment() {

    enum class SheetSize { SMALL, NORMAL }

    /**
     * Lost on recreation together with both listeners, since none of them are saved.
     */
    private var options: List<Option> = emptyList()
    private var title: String? = null
    private var size = SheetSize.NORMAL
    private var onOptionSelected: ((Option) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    fun setOnOptionSelected(listener: (Option) -> Unit) {
        onOptionSelected = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dismissal is only scheduled, so an empty view is still built and returned; onClose then
        // fires on the resulting dismissal.
        if (options.isEmpty()) dismissAllowingStateLoss()
        // SMALL gives 12dp of list padding and NORMAL 16dp; rows get half of that above and below,
        // 6dp or 8dp.
        return optionsListView(requireContext(), options, title, if (size == SheetSize.SMALL) 12 else 16) {
            onOptionSelected?.invoke(it)
        }
    }

    /**
     * Runs after any dismissal, whether from a tap outside, the screen, or the self-dismiss in
     * onCreateView.
     */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    object Factory {
        fun create(options: List<Option>, title: String? = null, size: SheetSize = SheetSize.NORMAL) =
            OptionsBottomSheet().also {
                it.options = options
                it.title = title
                it.size = size
            }
    }

    companion object {
        /**
         * The one-argument create uses no title and NORMAL size.
         */
        val factory = Factory

        fun create(options: List<Option>) = factory.create(options)
    }
}

/**
 * A vertical list of the options, each row its icon and label, under an optional title. Rows
 * carry the option label as text so they can be found and tapped by it.
 */
fun optionsListView(
    context: Context,
    options: List<Option>,
    title: String?,
    paddingDp: Int,
    onClick: (Option) -> Unit
): View = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    setPadding(0, paddingDp.dp(), 0, paddingDp.dp())
    // The title row passes icon 0, so it has no drawable, and is drawn larger at 18sp.
    if (!title.isNullOrEmpty()) addView(row(context, title, 0, paddingDp).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    })
    options.forEach { option ->
        addView(row(context, context.getString(option.stringId), option.drawableIcon, paddingDp).apply {
            // Marks the row selected so a state-dependent drawable or text color can show the
            // current choice.
            isSelected = option.selected
            setOnClickListener { onClick(option) }
        })
    }
}

/**
 * Each row is at least 48dp tall with 24dp side padding. Its icon sits on the start side, mirrored
 * in right-to-left layouts; icon 0 means none.
 */
private fun row(context: Context, text: String, icon: Int, paddingDp: Int) = TextView(context).apply {
    this.text = text
    gravity = Gravity.CENTER_VERTICAL
    minHeight = 48.dp()
    setPadding(24.dp(), paddingDp.dp() / 2, 24.dp(), paddingDp.dp() / 2)
    compoundDrawablePadding = 16.dp()
    setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
}
