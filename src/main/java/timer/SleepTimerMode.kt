/*
 * A plain enum; its constants carry no values or behaviour.
 */
package timer

/** How the sleep timer is set, as the player shows it: not at all, for a time, or to the chapter end. */
enum class SleepTimerMode {
    NONE,
    TIME,
    END_OF_CHAPTER
}
