/*
 * Keeps event state on the device and provides the use cases built on it. EventsPreferences stores
 * the reminders as a json map, and the last-seen time, in LanguageSettings. GetEventsUseCase reads
 * both while turning the server's events into day rows. The last-seen use cases move that time,
 * and the reminder use cases update the stored map and the scheduler together.
 */
package eventusecases

import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import eventmodels.CalendarEvent
import eventmodels.EventsCalendar
import eventmodels.EventsForDay
import eventmodels.ReminderType
import events.LibraryEvent
import helpers.DateHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import settings.LanguageSettings
import velvitro.reader_kotlin.ui.events.reminders.ReminderScheduler
import java.util.Date

/**
 * What this device keeps of the calendar: the reminder set on each event (by event id) and when
 * today's events were last seen.
 */
class EventsPreferences(private val settings: LanguageSettings) {

    private val gson = Gson()

    /**
     * A missing or unreadable value gives an empty map instead of an error.
     */
    fun reminders(): Map<String, ReminderType> =
        runCatching { gson.fromJson<Map<String, ReminderType>>(settings.getString(REMINDERS), MAP) }.getOrNull().orEmpty()

    /**
     * Read, change, write: the whole map is rewritten on every change, and a null type removes the
     * event's entry.
     */
    fun setReminder(eventId: String, type: ReminderType?) {
        val reminders = reminders().toMutableMap()
        if (type == null) reminders.remove(eventId) else reminders[eventId] = type
        settings.putString(REMINDERS, gson.toJson(reminders))
    }

    var lastSeen: Long
        get() = settings.getLong(LAST_SEEN)
        set(value) = if (value == 0L) settings.remove(LAST_SEEN) else settings.putLong(LAST_SEEN, value)

    private companion object {
        const val REMINDERS = "events_reminders"
        const val LAST_SEEN = "events_last_seen"
        val MAP = object : TypeToken<Map<String, ReminderType>>() {}.type
    }
}

/**
 * The library's events for the signed-in user, one row per day, newest day first, each day's events
 * by start time, with the reminders set on this device. Today's count is 0 once today's events
 * have been seen (here or, as the server says, elsewhere).
 */
class GetEventsUseCase(
    private val api: ReaderApi,
    private val sessionStore: SessionStore,
    private val preferences: EventsPreferences,
    private val dateHelper: DateHelper
) {
    operator fun invoke(): Flow<EventsCalendar> = flow {
        val answer = api.getEvents(sessionStore.userId, TYPE_ALL)
        val reminders = preferences.reminders()
        // Events without a start date (0) are dropped, so every remaining event has a startDate
        // for the grouping below.
        val events = answer.events.filter { it.startDate > 0 }.map { it.toCalendarEvent(reminders[it.id]) }
        // Groups by start of day and orders the days newest first with reverseOrder. Within a day,
        // the events go by start time.
        val days = events.groupBy { dateHelper.startOfDay(it.startDate!!) }.toSortedMap(reverseOrder())
            .map { (day, dayEvents) -> EventsForDay(day, dayEvents.sortedBy { it.startDate }) }
        // Only a day row for today counts. With no such row, today's count is 0.
        val today = days.firstOrNull { dateHelper.isToday(it.date) }?.events.orEmpty()
        // Today counts as seen when the later of the server's and this device's last-seen times is
        // at or after dateHelper.today(). Example: a server time of 0 and a device time after
        // today() mean today is seen.
        val seenToday = maxOf(answer.lastSeenDate, preferences.lastSeen) >= dateHelper.today().time
        emit(EventsCalendar(days, if (seenToday) 0 else today.size, events.isNotEmpty()))
    }

    /**
     * An endDate of 0 becomes null, which isAllDay reads as all-day. A null club id becomes empty.
     */
    private fun LibraryEvent.toCalendarEvent(reminder: ReminderType?) = CalendarEvent(
        category, title, description, Date(startDate), if (endDate > 0) Date(endDate) else null,
        place, reminder, id, bookClubId.orEmpty()
    )

    companion object {
        /** Every kind of event: the library's own and its clubs' (learning experiences). */
        const val TYPE_ALL = "ALL"
    }
}

/** Marks today's events as seen when the list shown holds today. */
class SaveEventsCalendarLastSeen(private val preferences: EventsPreferences, private val dateHelper: DateHelper) {
    operator fun invoke(events: List<EventsForDay>) {
        // Header rows are ignored. Only a real day row for today records the current time.
        if (events.any { !it.isHeader && dateHelper.isToday(it.date) }) preferences.lastSeen = System.currentTimeMillis()
    }
}

/**
 * Removes the device's last-seen time, so today's events count as unseen again unless the server's
 * time says otherwise.
 */
class ClearEventsCalendarLastSeen(private val preferences: EventsPreferences) {
    operator fun invoke() {
        preferences.lastSeen = 0L
    }
}

/** Sets the event's reminder on this device: kept, and an alarm [type] before the event starts. */
class SaveReminder(private val preferences: EventsPreferences, private val scheduler: ReminderScheduler) {
    /**
     * The reminder is stored first. The flow then emits whatever scheduler.schedule returns.
     */
    operator fun invoke(event: CalendarEvent, type: ReminderType): Flow<Boolean> = flow {
        preferences.setReminder(event.eventId, type)
        emit(scheduler.schedule(event, type))
    }
}

class RemoveEventReminder(private val preferences: EventsPreferences, private val scheduler: ReminderScheduler) {
    /**
     * Removes the stored reminder first, then cancels the alarm, and emits once both have run.
     */
    operator fun invoke(event: CalendarEvent): Flow<Unit> = flow {
        preferences.setReminder(event.eventId, null)
        scheduler.cancel(event)
        emit(Unit)
    }
}
