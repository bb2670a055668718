/*
 * Groups the listener through which the events list hands a tapped event, or a request for its
 * options, back to the screen.
 */
package components

import android.view.View
import eventmodels.CalendarEvent

/** Callbacks of the events list. */
interface EventListCallbacks {
    interface Listener {
        /** A tap on an event that belongs to a book club (learning experience). */
        fun onEventSelected(event: CalendarEvent)

        /** The event's options button; [view] anchors a popup menu. */
        fun onEventActionsRequested(event: CalendarEvent, view: View)
    }
}
