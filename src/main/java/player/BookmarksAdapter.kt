/*
 * Lists bookmarks in a RecyclerView; each row shows a name and a "chapter · time" position. The
 * adapter edits the ArrayList it was given in place, so the caller's list changes too. Taps on a
 * row go back through the two callbacks, leaving navigation and removal to the caller.
 */
package player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.savia.R
import bookmarks.Bookmark

/**
 * The player's bookmarks: name and position of each; tapping one goes there, its delete button
 * hands the row's index to onRemoveListener.
 */
class BookmarksAdapter(
    private val items: ArrayList<Bookmark>,
    private val onRemoveListener: (Int) -> Unit,
    private val onGoListener: (Bookmark) -> Unit
) : RecyclerView.Adapter<BookmarksAdapter.ViewHolder>() {

    fun setItems(bookmarks: List<Bookmark>) {
        // Clears and refills the list in place, then redraws every row; no per-item change
        // animation runs.
        items.clear()
        items.addAll(bookmarks)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_player_bookmark, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bookmark = items[position]
        val context = holder.itemView.context
        holder.name.text = bookmark.name
        // Chapter index 0 shows as chapter 1. positionSeconds 3725 becomes 3725000 ms and shows as
        // 1:02:05.
        holder.position.text = "${context.getString(R.string.PLAYER_CHAPTER_LABEL, bookmark.chapterIndex + 1)} · " +
            formatDuration(context, bookmark.positionSeconds * 1000, true)
        holder.go.setOnClickListener { onGoListener(bookmark) }
        holder.delete.setOnClickListener {
            // The index is read at click time, not at bind time, because rows can move after
            // binding. NO_POSITION, for a row being removed or not laid out, is ignored.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onRemoveListener(index)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val go: View = view.findViewById(R.id.bookmark_go)
        val name: TextView = view.findViewById(R.id.bookmark_name)
        val position: TextView = view.findViewById(R.id.bookmark_position)
        val delete: Button = view.findViewById(R.id.bookmark_delete)
    }
}
