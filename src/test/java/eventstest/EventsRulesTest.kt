/*
 * Checks the events view model's rules on event lists that each test seeds for itself. The load
 * helper writes the events into the server's data, signs in, takes the view model from Koin and
 * waits until its state holds rows. The tests then read that state for day headers, the order of
 * events within a day, the scroll target and the configuration-driven section flag. Seeding has to
 * come before signIn, because load runs them in that order.
 */
package eventstest

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import local.RawConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import sessiontest.SessionTestSupport
import velvitro.reader_kotlin.ui.events.EventsViewModel

/** Day grouping and the scroll target, on other calendars of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EventsRulesTest : SessionTestSupport() {

    /** Signs in with events at these [times] ("dayOffset time"), and loads them as the screen does. */
    private fun load(vararg times: String): EventsViewModel.EventsState {
        // Each spec is split at its first space, so "2 18:00" gives dayOffset 2 and time "18:00".
        // Ids and titles follow the argument index, so the first spec becomes e0, "Event 0".
        server.data.add("events", JsonArray().apply {
            times.forEachIndexed { i, time ->
                add(Gson().fromJson("""{"id":"e$i","title":"Event $i","dayOffset":${time.substringBefore(' ')},"time":"${time.substringAfter(' ')}"}""", JsonObject::class.java))
            }
        })
        signIn()
        val viewModel = KoinJavaComponent.get<EventsViewModel>(EventsViewModel::class.java)
        // Returns the first state that has rows, so later reloads are not waited for.
        waitFor { viewModel.eventsState.value.events.isNotEmpty() }
        return viewModel.eventsState.value
    }

    @Test
    fun eventsOfOneDayShareItsHeaderInTimeOrder() {
        // Three events on day +2 and one on day -1 make rows 0 header, 1 day +2, 2 header, 3 day
        // -1. Day +2 lists its events by time: 08:00, 12:30 and 18:00, which are Event 2, Event 3
        // and Event 0.
        val state = load("2 18:00", "-1 09:00", "2 08:00", "2 12:30")
        assertEquals(listOf(true, false, true, false), state.events.map { it.isHeader })
        assertEquals(listOf("Event 2", "Event 3", "Event 0"), state.events[1].events.map { it.title })
        assertEquals(listOf("Event 1"), state.events[3].events.map { it.title })
        assertTrue(state.events[0].date.after(state.events[2].date))
        // No event falls on day 0, so today's count is 0.
        assertEquals(0, state.eventsForToday)
    }

    @Test
    fun resettingTheLastSeenDateClearsIt() {
        store.setLastSeenDate(5L)
        store.extendSession()
        store.resetLastSeenDate()
        assertEquals(0L, store.lastSeenEventsDate)
    }

    @Test
    fun withoutTodayTheListScrollsToTheLatestPastDay() {
        // Rows are 0 header +4, 1 day +4, 2 header -3, 3 day -3, 4 header -5, 5 day -5. With no
        // day 0, the target is the day row of the latest past day, -3, at index 3.
        assertEquals(3, load("4 10:00", "-3 10:00", "-5 10:00").scrollTo)
    }

    @Test
    fun withOnlyComingEventsTheListStaysAtTheTopAndTheSectionFollowsTheConfiguration() {
        store.saveConfiguration(RawConfiguration(Gson().toJson(server.data.get("configuration"))))
        val state = load("1 10:00", "5 10:00")
        assertEquals(0, state.scrollTo)
        assertTrue(state.showEventsSection)
        // A configuration that carries only a customer type; the view model is fetched again and
        // awaited, and its state must hide the events section and keep "CORPORATE".
        store.saveConfiguration(RawConfiguration("{\"customerType\":\"CORPORATE\"}"))
        val noCalendar = KoinJavaComponent.get<EventsViewModel>(EventsViewModel::class.java)
        waitFor { noCalendar.eventsState.value.events.isNotEmpty() }
        assertFalse(noCalendar.eventsState.value.showEventsSection)
        assertEquals("CORPORATE", noCalendar.eventsState.value.customerType)
    }
}
