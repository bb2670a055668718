/*
 * Lists totals per resource format in a RecyclerView. Each row shows the format's icon and label,
 * the total count, the total time read and, where the layout has the view, a page count. setItems
 * replaces the whole list and redraws every row, and each holder reuses one view model across
 * binds.
 */
package statistics

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import es.velvitro.savia.R

import app.databinding.ListItemTotalStatisticsBinding

import model.ResourceFormat
import model.StatisticsItem

import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsTotalItemViewModel

import extensions.localizeDigits

class StatisticsTotalAdapter : RecyclerView.Adapter<StatisticsTotalAdapter.TotalViewHolder>() {

    private val items = mutableListOf<StatisticsItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<StatisticsItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TotalViewHolder {
        val binding = ListItemTotalStatisticsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TotalViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TotalViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class TotalViewHolder(private val binding: ListItemTotalStatisticsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val viewModel = StatisticsTotalItemViewModel()

        fun bind(item: StatisticsItem) {
            binding.ivFormat.setImageResource(getFormatIcon(item.format))
            binding.tvFormat.setText(getFormatLabel(item.format))

            binding.setViewModel(viewModel)

            // The count is turned into text with localized digits before it reaches the view
            // model.
            viewModel.bind(localizeDigits(item.totalCount.toString()))
            binding.timeReadView.setTimeRead(item.totalTimeRead)

            // tvCount may be missing from a layout, and then the page count is not shown.
            binding.tvCount?.text = formatCount(item)
        }

        /**
         * A page count whose text is "0" yields an empty string, so the field stays blank rather
         * than showing zero.
         */
        private fun formatCount(item: StatisticsItem): String {
            val count = item.pageCount.toString()
            return if (count == "0") "" else localizeDigits(count)
        }

        /**
         * Same format-to-icon and format-to-label mapping as StatisticsReadersAdapter; the two
         * must be kept in step for formats to look alike in both lists.
         */
        @DrawableRes
        private fun getFormatIcon(type: ResourceFormat): Int {
            return when (type) {
                ResourceFormat.EBOOK -> R.drawable.i_format_ebook_24
                ResourceFormat.SCORM -> R.drawable.i_format_education_24
                ResourceFormat.VIDEO -> R.drawable.i_format_video_24
                ResourceFormat.AUDIO -> R.drawable.i_format_audio_24
            }
        }

        @StringRes
        private fun getFormatLabel(type: ResourceFormat): Int {
            return when (type) {
                ResourceFormat.EBOOK -> R.string.REUSABLE_KEY_EBOOK
                ResourceFormat.SCORM -> R.string.REUSABLE_KEY_SCORM
                ResourceFormat.VIDEO -> R.string.REUSABLE_KEY_VIDEO
                ResourceFormat.AUDIO -> R.string.REUSABLE_KEY_AUDIO
            }
        }
    }
}
