/*
 * The server's shapes for the events calendar. Dates are epoch milliseconds, and GetEventsUseCase
 * treats 0 as unset. bookClubId is null for events that belong to no club.
 */
package events

/** The library's events calendar as the server answers it. */
data class EventsListState(
    val events: List<LibraryEvent> = emptyList(),
    val lastSeenDate: Long = 0L
)

data class LibraryEvent(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val place: String = "",
    val startDate: Long = 0L,
    val endDate: Long = 0L,
    val url: String? = null,
    val category: String = "",
    val bookClubId: String? = null
)
