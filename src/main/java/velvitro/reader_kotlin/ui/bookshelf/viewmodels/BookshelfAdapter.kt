/*
 * Shows the bookshelf in a RecyclerView. The view model hands each new list to submitList,
 * ListAdapter diffs it against the old one off the main thread, and each bound row receives its
 * item and the view model through data binding.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBookshelfBinding
import bookshelf.BookshelfItem
import es.velvitro.savia.R

/**
 * The bookshelf's rows, bound to their item and to the view model that handles their taps. The
 * row layout is the screen size's variant of item_bookshelf.
 */
class BookshelfAdapter(private val viewModel: BookshelfViewModel) :
    ListAdapter<BookshelfItem, BookshelfAdapter.Holder>(Diff) {

    class Holder(val binding: ItemBookshelfBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_bookshelf, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.model = getItem(position)
        holder.binding.viewModel = viewModel
        /**
         * Binds at once rather than on the next frame, so a reused row never shows its previous
         * item.
         */
        holder.binding.executePendingBindings()
    }

    private object Diff : DiffUtil.ItemCallback<BookshelfItem>() {
        /**
         * Rows match by recordId, so a change of progress or download state updates a row in place
         * instead of replacing it.
         */
        override fun areItemsTheSame(oldItem: BookshelfItem, newItem: BookshelfItem) = oldItem.recordId == newItem.recordId
        override fun areContentsTheSame(oldItem: BookshelfItem, newItem: BookshelfItem) = oldItem == newItem
    }
}
