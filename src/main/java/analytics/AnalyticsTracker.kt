/*
 * Keeps every event name in an in-memory list guarded by the list itself, and logs it at info
 * level under the tag "Analytics".
 */
package analytics

import android.util.Log

/**
 * Records the app's analytics events. Each event is written to the log and kept, oldest first, for
 * the lifetime of the process.
 */
open class AnalyticsTracker {

    private val events = mutableListOf<String>()

    /**
     * Returns a copy taken under the lock, so readers can iterate while other threads record
     * events.
     */
    val trackedEvents: List<String>
        get() = synchronized(events) { events.toList() }

    open fun trackEvent(eventName: String) {
        synchronized(events) { events.add(eventName) }
        Log.i("Analytics", eventName)
    }

    /**
     * Delegates to trackEvent so subclasses overriding it also see these calls.
     */
    fun track(eventName: String) = trackEvent(eventName)
}
