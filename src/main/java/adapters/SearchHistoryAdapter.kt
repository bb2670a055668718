/*
 * Lists past searches and calls the picked callback with the tapped text.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The recent searches, newest first; a tap searches one again. */
class SearchHistoryAdapter(private val onPicked: (String) -> Unit) : RecyclerView.Adapter<SearchHistoryAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var searches = emptyList<String>()

    fun submit(searches: List<String>) {
        this.searches = searches
        /**
         * The whole list is replaced and every row rebound.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount() = searches.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = searches[position]
        // The position is read when the tap happens, not captured at bind time, so the text
        // matches the row's current place.
        holder.text.setOnClickListener { onPicked(searches[holder.bindingAdapterPosition]) }
    }
}
