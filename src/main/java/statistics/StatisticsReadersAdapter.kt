/*
 * Shows one card per statistics item in a RecyclerView, with the item's format icon and label,
 * start and end date with hour, pages per hour and time read. setItems swaps the whole list and
 * redraws every row, and onBindViewHolder hands the item at each position to its holder. Each
 * holder keeps its own view model and hour formatter for as long as it is recycled. It picks its
 * background from its position, so the rows join into one card.
 */
package statistics

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import utils.dateFormat

import es.velvitro.savia.R

import app.databinding.ListItemResourceStatisticsBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import model.ResourceFormat
import model.StatisticsItem

import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsReaderViewModel

import extensions.hide
import extensions.isTablet
import extensions.localizeDigits
import extensions.show

class StatisticsReadersAdapter : RecyclerView.Adapter<StatisticsReadersAdapter.ReaderViewHolder>() {

    /**
     * A private copy, so changes to the caller's list show only after another setItems.
     */
    private val items = mutableListOf<StatisticsItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<StatisticsItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReaderViewHolder {
        val binding = ListItemResourceStatisticsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReaderViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ReaderViewHolder(private val binding: ListItemResourceStatisticsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val viewModel = StatisticsReaderViewModel()
        /**
         * The hour pattern is read from a string resource once per holder rather than on every
         * bind.
         */
        private val hourFormat = SimpleDateFormat(binding.root.context.getString(R.string.FORMAT_HOUR), Locale.getDefault())

        fun bind(item: StatisticsItem) {
            // The background depends on the adapter's current size and this holder's position, so
            // it is set again on every bind.
            binding.viewBackground.setBackgroundResource(getBackgroundResource(binding.root.context))

            binding.ivFormat.setImageResource(getFormatIcon(item.format))
            binding.tvFormat.setText(getFormatLabel(item.format))
            updatePagesPerHourVisibility(item)

            binding.setViewModel(viewModel)
            viewModel.bind(
                index = item.index,
                startDate = formatDateRange(item.startDate),
                endDate = formatDateRange(item.endDate),
                pagesPerHour = formatPages(item)
            )
            binding.timeReadView.setTimeRead(item.timeRead)
        }

        /**
         * On a tablet only the value is forced visible, for every format, and the icon and prompt
         * keep whatever state they had; on phones all three show only for EBOOK. The icon and
         * prompt may be absent from a layout, hence the safe calls.
         */
        private fun updatePagesPerHourVisibility(item: StatisticsItem) {
            when {
                isTablet(binding.root.context) -> {
                    binding.tvPagesPerHour.show()
                }
                item.format != ResourceFormat.EBOOK -> {
                    binding.icPagesPerHour?.hide()
                    binding.tvPagesPerHour.hide()
                    binding.tvPromptPagesPerHour?.hide()
                }
                else -> {
                    binding.icPagesPerHour?.show()
                    binding.tvPagesPerHour.show()
                    binding.tvPromptPagesPerHour?.show()
                }
            }
        }

        /**
         * A null or zero timestamp shows "-"; otherwise the date and the hour are joined by " - ".
         */
        private fun formatDateRange(date: Long?): String {
            return if (date == null || date == 0L) "-"
            else "${dateFormat().format(date)} - ${formatHour(date)}"
        }

        private fun formatHour(date: Long?): String =
            if (date == null || date == 0L) "-"
            else localizeDigits(hourFormat.format(Date(date)))

        /**
         * Only a value whose text is exactly "0" becomes "--"; any other value is shown with
         * localized digits.
         */
        private fun formatPages(item: StatisticsItem): String {
            val pages = item.pagesPerHour.toString()
            return if (pages == "0") "--" else localizeDigits(pages)
        }

        /**
         * Branch order matters: a single row is both first and last, so it is tested first.
         * Example: three rows on a phone get top, middle, bottom; on a tablet they get card, card,
         * bottom.
         */
        private fun getBackgroundResource(context: Context): Int {
            return when {
                itemCount == 1 && !isTablet(context) -> R.drawable.background_statistics_card_rounded
                itemCount == 1 && isTablet(context) -> R.drawable.background_statistics_card_bottom
                adapterPosition == 0 && isTablet(context) -> R.drawable.background_statistics_card
                adapterPosition == 0 -> R.drawable.background_statistics_card_top
                adapterPosition == itemCount - 1 -> R.drawable.background_statistics_card_bottom
                else -> R.drawable.background_statistics_card
            }
        }

        /**
         * The when covers each ResourceFormat with no else branch, so a new format fails to
         * compile here and in getFormatLabel until it gets a branch.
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
