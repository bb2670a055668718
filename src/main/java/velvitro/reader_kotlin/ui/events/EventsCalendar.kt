/*
 * Binds a MaterialCalendarView to EventsViewModel.eventsState: each new event list rebuilds the
 * calendar's decorators, and tapping a day scrolls the RecyclerView to that day's header row.
 * Instances are made only through bind, which keeps one in the view's tag under
 * R.id.calendar_view, so each calendar gets one binding. The state is collected between attach and
 * detach of the calendar, and within that only while its lifecycle owner is at least STARTED.
 */
package velvitro.reader_kotlin.ui.events

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.decorators.AllDaysDecorator
import app.calendar.decorators.DisabledDaysDecorator
import app.calendar.decorators.SelectedDayDecorator
import app.calendar.decorators.TodayDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import es.velvitro.savia.R
import eventmodels.EventsForDay
import helpers.DateHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The week calendar above the events list, kept in step with the view model's events while the
 * screen is started: every day gets the base look, days without events are disabled, today is
 * marked, and a tapped day is selected and its events brought to the top of the list.
 */
class EventsCalendar private constructor(
    private val calendar: MaterialCalendarView,
    private val list: RecyclerView,
    private val viewModel: EventsViewModel
) : View.OnAttachStateChangeListener, OnDateSelectedListener {

    /**
     * activity() walks up ContextWrapper base contexts to the hosting Activity; the calendar must
     * live in an Activity context, or the cast there throws.
     */
    private val activity = calendar.context.activity()
    private val dateHelper = DateHelper()
    private val allDays = AllDaysDecorator(activity)
    val today = TodayDecorator(activity)
    val selected = SelectedDayDecorator(activity)
    var disabled = DisabledDaysDecorator(activity)
        private set
    private var job: Job? = null

    init {
        calendar.setOnDateChangedListener(this)
        calendar.addOnAttachStateChangeListener(this)
        // Decorates with the current events at once, before any collection starts.
        show(viewModel.eventsState.value.events)
        // The listener added just above is not told of an attach that already happened, so that
        // case is handled here by hand.
        if (calendar.isAttachedToWindow) onViewAttachedToWindow(calendar)
    }

    override fun onViewAttachedToWindow(view: View) {
        // Without a lifecycle owner in the view tree nothing is collected, and the calendar keeps
        // the decorations from init.
        val owner = view.findViewTreeLifecycleOwner() ?: return
        job = owner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting below STARTED and starts again on the next start,
            // when the StateFlow first hands over its current value.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.eventsState.collect { show(it.events) } }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        // Re-attaching starts a new job, so at most one collection runs per attach.
        job?.cancel()
        job = null
    }

    private fun show(events: List<EventsForDay>) {
        // Built fresh for every list, so only days of the current list are enabled.
        disabled = DisabledDaysDecorator(activity)
        // Header rows group the list by day; only event rows enable their day.
        events.filter { !it.isHeader }.forEach { disabled.addEnabledDay(CalendarDay.from(it.date)) }
        calendar.removeDecorators()
        calendar.addDecorators(allDays, disabled, today, selected)
    }

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, isSelected: Boolean) {
        selected.setSelectedDay(date)
        calendar.invalidateDecorators()
        // The first header with the same calendar date as the tapped day; for a day with no header
        // the index is -1 and the list does not move.
        val position = viewModel.eventsState.value.events
            .indexOfFirst { it.isHeader && !dateHelper.isDifferentDate(it.date, date.date) }
        // Offset 0 puts the header at the top of the list, not just somewhere on screen.
        if (position >= 0) (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    companion object {
        /** Joins [calendar] to [viewModel]'s events once (the binding calls this on each pass). */
        @JvmStatic
        fun bind(calendar: MaterialCalendarView, list: RecyclerView, viewModel: EventsViewModel?) {
            // A set tag means this calendar is already bound, so repeated binding passes create
            // nothing new; the tag also keeps the instance alive as long as the view.
            if (viewModel == null || calendar.getTag(R.id.calendar_view) != null) return
            calendar.setTag(R.id.calendar_view, EventsCalendar(calendar, list, viewModel))
        }

        private tailrec fun Context.activity(): Activity =
            this as? Activity ?: (this as ContextWrapper).baseContext.activity()
    }
}
