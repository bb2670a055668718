/*
 * Renders a flat list in which header items alternate with day items, choosing the layout from
 * each item's isHeader flag. A day row inflates one event view per event into its container, and a
 * header counts the events of the item right after it. createHeaderConfig lets a
 * StickyHeaderDecoration pin the current day's header, drawn with the same bindHeader as the list.
 */
package components

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EventsHeaderBinding
import app.databinding.ItemEventBinding
import app.databinding.ItemEventDayBinding
import decoration.StickyHeaderDecoration
import es.velvitro.savia.R
import eventmodels.CalendarEvent
import eventmodels.EventsForDay
import eventmodels.ReminderType
import extensions.setVisible
import helpers.DateHelper

/**
 * The events list's adapter: a header row per day (its date and how many events it has) and a row
 * with the day's events. An event of a book club opens on a tap; every event's options button asks
 * for its actions.
 */
class EventsAdapter(
    private val items: ArrayList<EventsForDay>,
    private val context: Context,
    private val listener: EventListCallbacks.Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Holder(val binding: androidx.databinding.ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private val inflater = LayoutInflater.from(context)

    fun submitEvents(events: List<EventsForDay>) {
        /**
         * The list passed to the constructor is cleared and refilled in place, so the caller's
         * list changes too.
         */
        items.clear()
        items.addAll(events)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position].isHeader) HEADER else DAY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(DataBindingUtil.inflate(inflater, if (viewType == HEADER) R.layout.events_header else R.layout.item_event_day, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val binding = (holder as Holder).binding) {
            is EventsHeaderBinding -> bindHeader(binding, position)
            is ItemEventDayBinding -> {
                // Recycled rows still hold the previous day's event views, so those are removed
                // first; each new event view is then attached to the container.
                binding.eventsContainer.removeAllViews()
                items[position].events.forEach { bindEvent(DataBindingUtil.inflate(inflater, R.layout.item_event, binding.eventsContainer, true), it) }
            }
        }
    }

    private fun bindHeader(binding: EventsHeaderBinding, position: Int) {
        val date = items[position].date
        binding.date.text = if (DATES.isToday(date)) context.getString(R.string.EVENTS_TODAY)
        else DateFormat.format("EEEE, d MMMM yyyy", date)
        // Counts the next item's events only when that item is a day row. For a header, then a day
        // with three events, then another header, the first header shows 3; a header with no day
        // after it shows 0.
        val count = items.getOrNull(position + 1)?.takeIf { !it.isHeader }?.events?.size ?: 0
        binding.count.text = context.resources.getQuantityString(R.plurals.events_count, count, count)
    }

    private fun bindEvent(binding: ItemEventBinding, event: CalendarEvent) {
        binding.time.text = when {
            event.isAllDay -> context.getString(R.string.EVENTS_ALL_DAY)
            else -> listOfNotNull(event.startDate, event.endDate).joinToString(" - ") { DateFormat.getTimeFormat(context).format(it) }
        }
        binding.title.text = event.title
        binding.location.text = event.location
        binding.location.setVisible(event.location.isNotEmpty())
        binding.reminder.setVisible(event.reminder != null)
        event.reminder?.let { binding.reminder.setText(REMINDER_LABELS.getValue(it)) }
        binding.actionsButton.setOnClickListener { listener.onEventActionsRequested(event, it) }
        // Only book club events open on a tap. Event views are inflated afresh on each bind, so
        // none keeps a listener from another event.
        if (event.bookClubId.isNotEmpty()) binding.root.setOnClickListener { listener.onEventSelected(event) }
    }

    fun createHeaderConfig() = object : StickyHeaderDecoration.HeaderConfig {
        override fun isHeader(position: Int) = items.getOrNull(position)?.isHeader == true

        // Scans back to the nearest header: with headers at 0 and 2, position 3 maps to 2, and the
        // result is -1 when there is no header above.
        override fun headerPositionFor(position: Int) = (position downTo 0).firstOrNull { isHeader(it) } ?: -1

        override fun createHeaderView(parent: RecyclerView): View = EventsHeaderBinding.inflate(inflater, parent, false).root

        override fun bindHeader(header: View, headerPosition: Int) =
            bindHeader(DataBindingUtil.getBinding<EventsHeaderBinding>(header)!!, headerPosition)
    }

    private companion object {
        const val HEADER = 0
        const val DAY = 1
        val DATES = DateHelper()
        val REMINDER_LABELS = mapOf(
            ReminderType.MIN10 to R.string.EVENTS_REMINDER_10_MINUTES,
            ReminderType.MIN30 to R.string.EVENTS_REMINDER_30_MINUTES,
            ReminderType.MIN60 to R.string.EVENTS_REMINDER_60_MINUTES
        )
    }
}
