/*
 * Compares dates by calendar day: each date is cut to midnight before comparing. The clock comes
 * from the constructor and defaults to the system time.
 */
package helpers

import java.util.Calendar
import java.util.Date

/** Day arithmetic of the events calendar, in the device's time zone. */
class DateHelper(private val now: () -> Date = { Date() }) {

    /** True when the two dates fall on different days. */
    fun isDifferentDate(first: Date, second: Date): Boolean = startOfDay(first) != startOfDay(second)

    /** True when [date] is later than this moment (a day's midnight: the day is after today). */
    fun isDateAfterNow(date: Date): Boolean = date.after(now())

    fun isToday(date: Date): Boolean = !isDifferentDate(date, now())

    /** Midnight of [date]'s day. */
    fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        // Calendar.getInstance uses the device's default time zone, so day boundaries follow that
        // zone.
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    fun today(): Date = startOfDay(now())
}
