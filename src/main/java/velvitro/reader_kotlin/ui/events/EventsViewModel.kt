/*
 * Backs the events calendar screen by exposing three StateFlows: the event list, the last error
 * and a pending navigation. A load runs the events use case flow when the view model is created
 * and again on each resume. It interleaves date header rows into the list, picks a scroll target
 * and merges in the configuration. Adding or removing a reminder rewrites the matching events in
 * place. Selecting an event or running a search publishes a navigation, which the UI clears
 * through onNavigationDone.
 */
package velvitro.reader_kotlin.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import configusecases.GetConfiguration
import bookclubusecases.GetBookClubUrlUseCase
import searchusecases.GetEmptySearch
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import eventusecases.ClearEventsCalendarLastSeen
import eventusecases.GetEventsUseCase
import eventusecases.RemoveEventReminder
import eventusecases.SaveEventsCalendarLastSeen
import eventusecases.SaveReminder
import helpers.DateHelper
import eventmodels.CalendarEvent
import eventmodels.EventsForDay
import eventmodels.ReminderType
import customer.CustomerType
import mappers.toSearchResultUi

/**
 * Every use case is injected. The screen reads state only through the three public read-only
 * flows.
 */
class EventsViewModel(
    private val getEventsUseCase: GetEventsUseCase,
    private val saveEventsCalendarLastSeen: SaveEventsCalendarLastSeen,
    private val clearEventsCalendarLastSeen: ClearEventsCalendarLastSeen,
    private val dateHelper: DateHelper,
    private val saveReminder: SaveReminder,
    private val removeEventReminder: RemoveEventReminder,
    private val getConfiguration: GetConfiguration,
    private val getBookClubUrlUseCase: GetBookClubUrlUseCase,
    private val getEmptySearch: GetEmptySearch
) : ViewModel() {

    /**
     * The mutable flows stay private so only this class writes state.
     */
    private val _errorState = MutableStateFlow(EventsError())
    private val _eventsState = MutableStateFlow(EventsState())
    private val _navigationState = MutableStateFlow(NavigationState())
    val errorState: StateFlow<EventsError> = _errorState.asStateFlow()
    val eventsState: StateFlow<EventsState> = _eventsState.asStateFlow()
    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()

    /**
     * The first load starts at construction. onResumeEventsScreen launches another, and each call
     * runs its own collection in viewModelScope.
     */
    init {
        getLatestEvents()
    }

    /**
     * The saved list is the displayed one, so it includes the header rows added during loading.
     * The today counter is zeroed locally without reloading.
     */
    fun onEventsSeen() {
        saveEventsCalendarLastSeen(_eventsState.value.events)
        _eventsState.update { prevVal ->
            prevVal.copy(eventsForToday = 0)
        }
    }

    private fun getLatestEvents() {
        viewModelScope.launch {
            val response = getEventsUseCase()
            response
                .onStart {
                    _eventsState.update { prevVal ->
                        prevVal.copy(loading = true)
                    }
                }
                .catch { throwable ->
                    _eventsState.update { prevVal ->
                        prevVal.copy(loading = false)
                    }
                    // The message falls back from message to localizedMessage to toString, so the
                    // error text is never null.
                    _errorState.value =
                        EventsError(
                            error = throwable.message ?: throwable.localizedMessage
                            ?: throwable.toString()
                        )
                }
                .collect { eventsState ->
                    // compose eventsList (group by date)
                    val eventsList = mutableListOf<EventsForDay>()
                    // Positions count rows of the final list, headers included. Days A (two
                    // events) and B (one event), where B's event is the first not after now: index
                    // 2 plus 2 headers gives position 4 in [hA, a1, a2, hB, b1]. If no event
                    // qualifies, the position stays 0.
                    var scrollToPosition = 0
                    var scrollPositionFound = false
                    var indexOffset = 0
                    // A header is added only when the date differs from the previous element.
                    // Equal dates therefore share a header only if they are adjacent in the
                    // incoming order.
                    eventsState.events.forEachIndexed { index: Int, _event: EventsForDay ->
                        // first item to show or date to insert into list
                        if (index == 0 || dateHelper.isDifferentDate(
                                eventsState.events[index].date,
                                eventsState.events[index - 1].date
                            )
                        ) {
                            // A header carries the date, an empty events list and isHeader = true.
                            eventsList.add(
                                EventsForDay(
                                    eventsState.events[index].date,
                                    emptyList(),
                                    isHeader = true
                                )
                            )
                            // The offset is bumped before the event row is added, so it already
                            // counts the current item's own header.
                            indexOffset += 1
                            // add event type item
                        }
                        eventsList.add(eventsState.events[index]) // add event item
                        // scroll to the first event whose date is not after now
                        if (!dateHelper.isDateAfterNow(eventsState.events[index].date) && !scrollPositionFound) {
                            // Only the first qualifying event is kept. Later events that are also
                            // not after now do not move the target.
                            scrollToPosition = index + indexOffset
                            scrollPositionFound = true
                        }
                    }
                    // The configuration may be null. In that case the name is empty, the events
                    // section is hidden and the customer type is "Default".
                    val configuration = getConfiguration()
                    // The whole state is replaced rather than copied, so every field, loading
                    // included, comes from this emission.
                    _eventsState.value = EventsState(
                        events = eventsList,
                        loading = false,
                        scrollTo = scrollToPosition,
                        eventsForToday = eventsState.numberOfEventsForToday,
                        bookClubName = configuration?.bookClubName ?: "",
                        showEventsSection = configuration?.eventsEnabled == true && eventsState.hasEvents,
                        customerType = configuration?.customer?.type ?: "Default"
                    )
                }
        }
    }

    /**
     * The reminder type defaults to MIN60. The list is changed only after the save flow emits, and
     * once for each emission.
     */
    fun onAddReminder(
        event: CalendarEvent,
        type: ReminderType = ReminderType.MIN60
    ) {
        viewModelScope.launch {
            saveReminder.invoke(
                event,
                type
            )
                .collect {
                    // Every CalendarEvent with the same eventId gets the new reminder, on any day.
                    // Header rows hold empty event lists and come through unchanged. The
                    // constructor is called positionally, so its argument order must match
                    // CalendarEvent's. scrollTo becomes -1 so the update carries no scroll
                    // position from the load.
                    _eventsState.update { prevVal ->
                        prevVal.copy(
                            events = prevVal.events
                                .map { eventsForDay ->
                                    EventsForDay(
                                        eventsForDay.date,
                                        eventsForDay.events.map { calendarEvent ->
                                            CalendarEvent(
                                                calendarEvent.category,
                                                calendarEvent.title,
                                                calendarEvent.description,
                                                calendarEvent.startDate,
                                                calendarEvent.endDate,
                                                calendarEvent.location,
                                                if (calendarEvent.eventId == event.eventId) type else calendarEvent.reminder,
                                                calendarEvent.eventId,
                                                calendarEvent.bookClubId
                                            )
                                        },
                                        eventsForDay.isHeader
                                    )
                                }.toList(),
                            scrollTo = -1
                        )
                    }
                }
        }
    }

    /**
     * Clears the stored last-seen data without touching eventsForToday or reloading.
     */
    fun onClearEventsSeen() {
        clearEventsCalendarLastSeen()
    }

    /**
     * Looks up the URL by the event's bookClubId. Each emitted URL publishes a LearningExperiences
     * navigation titled with the event's title. A failure sets only the error state and leaves
     * loading alone.
     */
    fun onEventSelected(event: CalendarEvent) {
        viewModelScope.launch {
            val response = getBookClubUrlUseCase.invoke(event.bookClubId)
            response
                .catch { error ->
                    _errorState.value =
                        EventsError(error = error.message ?: error.localizedMessage ?: error.toString())
                }
                .collect { url ->
                    _navigationState.value = NavigationState(
                        navigation = Navigation.LearningExperiences(
                            url = url,
                            title = event.title
                        )
                    )
                }
        }
    }

    /**
     * A StateFlow gives its current value to every new collector. Resetting to None after handling
     * keeps the same navigation from firing again.
     */
    fun onNavigationDone() {
        _navigationState.value = NavigationState(navigation = Navigation.None)
    }

    /**
     * Mirrors onAddReminder, but sets the reminder to null for every event whose eventId matches.
     */
    fun onRemoveReminder(event: CalendarEvent) {
        viewModelScope.launch {
            removeEventReminder.invoke(event)
                .collect {
                    _eventsState.update { prevVal ->
                        prevVal.copy(
                            events = prevVal.events
                                .map { eventsForDay ->
                                    EventsForDay(
                                        eventsForDay.date,
                                        eventsForDay.events.map { calendarEvent ->
                                            CalendarEvent(
                                                calendarEvent.category,
                                                calendarEvent.title,
                                                calendarEvent.description,
                                                calendarEvent.startDate,
                                                calendarEvent.endDate,
                                                calendarEvent.location,
                                                if (calendarEvent.eventId == event.eventId) null else calendarEvent.reminder,
                                                calendarEvent.eventId,
                                                calendarEvent.bookClubId
                                            )
                                        },
                                        eventsForDay.isHeader
                                    )
                                }.toList(),
                            scrollTo = -1
                        )
                    }
                }
        }
    }

    /**
     * Reloads through the same path as init, raising loading again before new data arrives.
     */
    fun onResumeEventsScreen() {
        getLatestEvents()
    }

    /**
     * scrollTo defaults to -1, the same value the reminder updates write. customerType defaults to
     * CustomerType.DEFAULT's string form.
     */
    data class EventsState(
        val events: List<EventsForDay> = emptyList(),
        val loading: Boolean = false,
        val scrollTo: Int = -1,
        val eventsForToday: Int = 0,
        val bookClubName: String = "",
        val showEventsSection: Boolean = false,
        val customerType: String = CustomerType.DEFAULT.toString()
    )

    /**
     * An empty string is the initial value before any failure.
     */
    data class EventsError(val error: String = "")

    data class NavigationState(val navigation: Navigation = Navigation.None)

    /**
     * There are three destinations: None, a URL with a title, or a mapped search result.
     */
    sealed class Navigation {
        object None : Navigation()
        data class LearningExperiences(
            val url: String,
            val title: String
        ) : Navigation()

        data class SearchLearningExperiences(val searchResult: SearchResultUi) : Navigation()

    }

    /**
     * A failure clears loading and publishes the error. Because catch sits upstream of
     * onStart, it does not see exceptions thrown inside onStart.
     */
    fun sendRequestSearch() = viewModelScope.launch {
        // Asks for an empty search using the events default constant and the learning-experiences
        // flag.
        getEmptySearch(PaginationRecyclerView.DEFAULT_SEARCH_FOR_EVENTS, isLearningExperiencesCall = true)
            .catch { throwable ->
                _eventsState.update { prevVal ->
                    prevVal.copy(loading = false)
                }
                _errorState.value = EventsError(error = throwable.message ?: throwable.localizedMessage ?: throwable.toString())
            }.onStart {
                // onStart is applied after catch here, so loading is raised when collection
                // begins.
                _eventsState.update { prevVal ->
                    prevVal.copy(loading = true)
                }
            }.collect {
                // Each result is mapped with toSearchResultUi and published as a
                // SearchLearningExperiences navigation.
                _navigationState.value = NavigationState(
                    navigation = Navigation.SearchLearningExperiences(it.toSearchResultUi())
                )
            }
    }
}
