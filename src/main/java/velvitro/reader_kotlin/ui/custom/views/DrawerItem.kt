/*
 * Builds the whole row in code as a horizontal LinearLayout holding one TextView, with sizes
 * converted from dp and sp. The label text is read once from the android:text attribute during
 * construction. init ends by calling setSelectedItem(false), so every row starts unselected with
 * the default text colour.
 */
package velvitro.reader_kotlin.ui.custom.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import es.velvitro.savia.R

/**
 * One row of the side menu: its label comes from android:text in the layout (or setText for the
 * rows whose title depends on the library); the selected row gets the highlighted background and
 * the primary colour, as the account row does.
 */
class DrawerItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // A 48dp minimum height, for example 96 px on a screen with density 2.0.
        minimumHeight = (48 * resources.displayMetrics.density).toInt()
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        isClickable = true
        isFocusable = true
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Requests only android.R.attr.text, so index 0 is that attribute. A missing attribute
        // leaves a null label. The TypedArray is recycled once read.
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        label.text = attributes.getText(0)
        attributes.recycle()
        setSelectedItem(false)
    }

    /** A null title keeps the layout's label. */
    fun setText(text: String?) {
        if (text != null) {
            label.text = text
        }
    }

    fun setSelectedItem(selected: Boolean) {
        isSelected = selected
        // isSelected also drives any state-list drawables inside the row, while the background and
        // the text colour are set here explicitly.
        background = if (selected) ContextCompat.getDrawable(context, R.drawable.drawer_item_selected) else null
        label.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.text_color_default))
    }
}
