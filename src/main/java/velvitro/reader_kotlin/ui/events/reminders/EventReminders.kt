/*
 * Schedules and cancels one alarm per calendar event and, when it fires, posts a notification for
 * it. ReminderScheduler packs the event's id, title and start time into a broadcast Intent for
 * EventReminderReceiver, under the shared ACTION and extra keys. The PendingIntent's request code
 * is the hash of the event id, so each event has one alarm, which a new schedule replaces and
 * cancel removes. The receiver rebuilds the start time from the extra, makes sure the channel
 * exists and posts under the same id hash, so a second reminder for an event replaces the first.
 */
package velvitro.reader_kotlin.ui.events.reminders

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.DateFormat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import es.velvitro.savia.R
import eventmodels.CalendarEvent
import eventmodels.ReminderType
import java.util.Date

/**
 * Event reminders as alarms: an exact one when the app may set exact alarms (always before API 31),
 * else one the system may defer a little. Each alarm wakes [EventReminderReceiver].
 */
class ReminderScheduler(private val context: Context) {

    /**
     * Looked up on every access rather than kept.
     */
    private val alarms get() = context.getSystemService(AlarmManager::class.java)

    /** False when the reminder time has already passed, so no alarm is set. */
    fun schedule(event: CalendarEvent, type: ReminderType): Boolean {
        val start = event.startDate ?: return false
        // For example, a start at 10:00 with a 15-minute reminder gives an alarm at 9:45; if 9:45
        // has already passed, nothing is scheduled.
        val at = start.time - type.minutes * 60_000L
        if (at <= System.currentTimeMillis()) return false
        // With FLAG_UPDATE_CURRENT getBroadcast always returns an intent, and one already made for
        // this event gets the new extras.
        val intent = pendingIntent(event, PendingIntent.FLAG_UPDATE_CURRENT)!!
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms()) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, intent)
        } else {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, intent)
        }
        return true
    }

    fun cancel(event: CalendarEvent) {
        // FLAG_NO_CREATE gives null when no alarm was made for the event, so nothing is created
        // just to be cancelled.
        pendingIntent(event, PendingIntent.FLAG_NO_CREATE)?.let {
            alarms.cancel(it)
            // Cancelling the PendingIntent itself too means a later NO_CREATE lookup finds
            // nothing.
            it.cancel()
        }
    }

    private fun pendingIntent(event: CalendarEvent, flags: Int): PendingIntent? {
        val intent = Intent(context, EventReminderReceiver::class.java)
            .setAction(EventReminderReceiver.ACTION)
            .putExtra(EventReminderReceiver.EXTRA_ID, event.eventId)
            .putExtra(EventReminderReceiver.EXTRA_TITLE, event.title)
            .putExtra(EventReminderReceiver.EXTRA_START, event.startDate?.time ?: 0L)
        // FLAG_IMMUTABLE goes into every lookup, since API 31 and later require a stated
        // mutability; the extras play no part in matching an existing intent.
        return PendingIntent.getBroadcast(context, event.eventId.hashCode(), intent, flags or PendingIntent.FLAG_IMMUTABLE)
    }
}

/** Posts the reminder notification of an event; tapping it opens the app. */
class EventReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION) return
        // Without an event id there is nothing to notify under.
        val id = intent.getStringExtra(EXTRA_ID) ?: return
        val start = Date(intent.getLongExtra(EXTRA_START, 0L))
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists adds no second one, so this runs on every
            // reminder.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.EVENTS_REMINDER_CHANNEL), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // May be null, and then tapping the notification opens nothing.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.i_alarm_24)
            .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
            .setContentText(context.getString(R.string.EVENTS_REMINDER_STARTS_AT, DateFormat.getTimeFormat(context).format(start)))
            .setAutoCancel(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        // Without the notification permission (API 33+) nothing is shown.
        runCatching { manager.notify(id.hashCode(), notification) }
    }

    companion object {
        const val ACTION = "es.velvitro.savia.EVENT_REMINDER"
        const val EXTRA_ID = "event_id"
        const val EXTRA_TITLE = "event_title"
        const val EXTRA_START = "event_start"
        const val CHANNEL = "event_reminders"
    }
}
