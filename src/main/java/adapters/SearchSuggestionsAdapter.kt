/*
 * A BaseAdapter for a suggestion dropdown: submit swaps the list, and each row is a recycled
 * single-line item showing one string.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The suggestions for the text being typed, one line each. */
class SearchSuggestionsAdapter : BaseAdapter() {

    private var suggestions = emptyList<String>()

    fun submit(suggestions: List<String>) {
        this.suggestions = suggestions
        notifyDataSetChanged()
    }

    override fun getCount() = suggestions.size

    override fun getItem(position: Int) = suggestions[position]

    /**
     * The position doubles as the id, so ids are not stable across submits.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (convertView ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)).apply {
            findViewById<TextView>(android.R.id.text1).text = suggestions[position]
        }
}
