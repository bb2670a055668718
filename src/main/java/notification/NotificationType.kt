/*
 * Maps each notification kind to a lowercase action string; match intents against key(), because
 * the constant names are upper case.
 */
package notification

/**
 * The kinds of push notification the app opens. key() is the intent action a notification carries.
 */
enum class NotificationType(private val key: String) {
    NOTIFICATION_HOLD("notification_hold"),
    NOTIFICATION_EXPIRED("notification_expired"),
    NOTIFICATION_NORMAL("notification_normal"),
    NOTIFICATION_UNLINKED("notification_unlinked");

    fun key(): String = key
}
