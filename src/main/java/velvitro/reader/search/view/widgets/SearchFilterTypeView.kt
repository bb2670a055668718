/*
 * Builds one clickable row per search type when the view is made, and reports picks through the
 * listener given to setFloatingSearchTypeListener. The selected field remembers the last id
 * picked. It starts at the empty id of the all-fields type, so a first tap on "all" reports
 * onTypeCleared, not a selection. A tap on any other row stores that row's id before
 * onTypeSelected is called with the row's icon and its resolved hint text.
 */
package velvitro.reader.search.view.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import es.velvitro.savia.R
import extensions.dp

/**
 * The search type menu: search all fields, or only titles, authors or subjects. Picking a type
 * tells the listener its id, icon name, icon and hint; picking the type already in use only
 * closes the menu.
 */
class SearchFilterTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface FloatingSearchTypeListener {
        fun onTypeSelected(selectedTypeId: String, iconType: String, drawable: Drawable, hint: String)
        fun onTypeCleared()
    }

    private class Type(val id: String, val iconType: String, val icon: Int, val label: Int, val hint: Int)

    private var listener: FloatingSearchTypeListener? = null
    /**
     * Starts as the all-fields id, so that row counts as already picked until another one is.
     */
    private var selected = ""

    init {
        orientation = VERTICAL
        isFocusable = true
        listOf(
            Type("", "all", R.drawable.i_search_all_24, R.string.SEARCH_TYPE_ALL, R.string.SEARCH_HINT),
            Type("title", "title", R.drawable.i_format_ebook_24, R.string.SEARCH_TYPE_TITLE, R.string.SEARCH_HINT_TITLE),
            Type("author", "author", R.drawable.i_user_24, R.string.SEARCH_TYPE_AUTHOR, R.string.SEARCH_HINT_AUTHOR),
            Type("subject", "subject", R.drawable.i_tastes_24, R.string.SEARCH_TYPE_SUBJECT, R.string.SEARCH_HINT_SUBJECT)
        ).forEach { type -> addView(row(type)) }
    }

    fun setFloatingSearchTypeListener(listener: FloatingSearchTypeListener) {
        this.listener = listener
    }

    private fun row(type: Type) = TextView(context).apply {
        // The same drawable object shown in the row is later passed to onTypeSelected. The
        // resource must exist, or !! throws while the view is being built.
        val icon = ContextCompat.getDrawable(context, type.icon)!!
        setText(type.label)
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        // Sizes are converted from dp by the dp extension. A 48 dp minimum height keeps each row a
        // full touch target.
        compoundDrawablePadding = 16.dp()
        gravity = Gravity.CENTER_VERTICAL
        minHeight = 48.dp()
        setPadding(16.dp(), 0, 16.dp(), 0)
        setOnClickListener {
            if (type.id == selected) {
                listener?.onTypeCleared()
            } else {
                selected = type.id
                listener?.onTypeSelected(type.id, type.iconType, icon, context.getString(type.hint))
            }
        }
    }
}
