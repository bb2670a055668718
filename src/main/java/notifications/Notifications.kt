/*
 * Plain data holders for app notifications, sent invitations and event reminders. Every field has
 * a default, so each class also has a no-argument constructor.
 */
package notifications

data class AppNotification(
    val id: String = "",
    val title: String = "",
    val message: String = "",
    val type: String = "",
    val date: Long = 0L,
    val read: Boolean = false,
    val hidden: Boolean = false
)

/** An invitation the user sent to a guest. */
data class Invitation(
    val id: Int = 0,
    val email: String = "",
    val status: String = ""
)

/** A reminder the user set for an event. */
data class Reminder(
    val eventId: String = "",
    val time: Long = 0L,
    val type: String = ""
)
