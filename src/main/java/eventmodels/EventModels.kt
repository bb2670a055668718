/*
 * Events as the screens use them. Each CalendarEvent carries its own reminder, day rows group the
 * events, and EventsCalendar is the whole list with today's unseen count. isAllDay is worked out
 * from the event's dates in the device's default time zone.
 */
package eventmodels

import java.util.Calendar
import java.util.Date

/**
 * How long before an event its reminder goes off.
 */
enum class ReminderType(val minutes: Int) {
    MIN10(10),
    MIN30(30),
    MIN60(60)
}

/**
 * One event of the library's calendar. [bookClubId] names the club (learning experience) the event
 * belongs to, empty when it belongs to none; [reminder] is the reminder set on this device.
 */
data class CalendarEvent(
    val category: String,
    val title: String,
    val description: String,
    val startDate: Date?,
    val endDate: Date?,
    val location: String,
    val reminder: ReminderType?,
    val eventId: String,
    val bookClubId: String
) {
    /** An event with no end, or one that starts and ends at midnight, lasts whole days. */
    val isAllDay: Boolean
        get() = startDate != null && (endDate == null || (atMidnight(startDate) && atMidnight(endDate)))

    /**
     * Checks only the hour and minute, in the default time zone; seconds are ignored. Example: a
     * start and an end both at 00:00 make an all-day event, but a 09:00 start with any end does
     * not.
     */
    private fun atMidnight(date: Date) = Calendar.getInstance().apply { time = date }
        .let { it.get(Calendar.HOUR_OF_DAY) == 0 && it.get(Calendar.MINUTE) == 0 }
}

/**
 * A row of the events list: a day ([date], midnight) with its events. The view model also inserts
 * header rows, a day with no events and [isHeader] set.
 */
data class EventsForDay(
    val date: Date,
    val events: List<CalendarEvent>,
    val isHeader: Boolean = false
)

/**
 * The calendar as GetEventsUseCase gives it: [events] one row per day, newest day first;
 * [numberOfEventsForToday] today's events not yet seen; [hasEvents] whether there is any event.
 */
data class EventsCalendar(
    val events: List<EventsForDay>,
    val numberOfEventsForToday: Int,
    val hasEvents: Boolean
)
