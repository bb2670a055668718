/*
 * Shows records through a ListAdapter, which diffs each submitted list against the last one, so
 * only changed rows are rebound. Binding fills a row's title, subtitle and cover and wires its tap
 * to the listener set by setOnRecordClickListener.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBookClubBinding
import es.velvitro.savia.R
import extensions.loadImage
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

/** A list of records (or book clubs): cover, title and subtitle; a tap reports the row's record. */
class RecordListAdapter : ListAdapter<RecordAdapterModel, RecordListAdapter.Holder>(SameRecord) {

    /**
     * Null until a listener is set; taps before that do nothing.
     */
    private var onRecordClick: ((RecordAdapterModel) -> Unit)? = null

    fun setOnRecordClickListener(listener: (RecordAdapterModel) -> Unit) {
        onRecordClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBookClubBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = getItem(position)
        holder.binding.title.text = record.title
        holder.binding.subtitle.text = record.subtitle
        // A null or blank cover URL falls back to the bundled book-club icon, so a reused row
        // never keeps the previous record's image.
        if (record.coverUrl.isNullOrBlank()) holder.binding.cover.setImageResource(R.drawable.i_bookclub_24)
        else loadImage(holder.binding.cover, record.coverUrl)
        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps on rows already shown.
        holder.binding.root.setOnClickListener { onRecordClick?.invoke(record) }
    }

    class Holder(val binding: ItemBookClubBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Rows with the same id are treated as the same item. A row is rebound only when data-class
     * equality finds a changed field.
     */
    private object SameRecord : DiffUtil.ItemCallback<RecordAdapterModel>() {
        override fun areItemsTheSame(old: RecordAdapterModel, new: RecordAdapterModel) = old.id == new.id
        override fun areContentsTheSame(old: RecordAdapterModel, new: RecordAdapterModel) = old == new
    }
}
