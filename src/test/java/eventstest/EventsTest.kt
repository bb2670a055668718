/*
 * Drives the events screen inside a Robolectric activity. openEvents builds a themed
 * AppCompatActivity, hosts EventsFragment in a NavHostFragment whose graph also holds a plain
 * search destination, and waits until the activity-scoped view model has loaded. Helpers walk view
 * trees to find rows and texts, take the fragment's newest child fragment as the open dialog, and
 * idle the main looper after each click so its effects are in place before any assertion. The
 * @Before sign-in and configuration save run before openEvents, so the screen has data and
 * configuration when it loads. The tests cover grouping and scrolling, reminders and exact-alarm
 * permission, calendar insertion, club pages, calendar decorators and the navigation flow's
 * collectors.
 */
package eventstest

import android.app.AlarmManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import es.velvitro.savia.R
import eventmodels.ReminderType
import java.time.Duration
import java.util.Calendar
import local.RawConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.widget.ListView
import app.base.OptionsBottomSheet
import sessiontest.SessionTestSupport
import velvitro.reader_kotlin.ui.events.EventsCalendar
import velvitro.reader_kotlin.ui.events.EventsFragment
import velvitro.reader_kotlin.ui.events.EventsViewModel

/** The events screen on the stand-in server (events from two days ago to next week, two today). */
@RunWith(RobolectricTestRunner::class)
class EventsTest : SessionTestSupport() {

    /**
     * Set only by openEvents; reading it before that throws.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * Kept so that a test can move the activity through pause, stop, restart and resume.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var host: NavHostFragment

    @Before
    fun signInWithConfiguration() {
        signIn()
        store.saveConfiguration(RawConfiguration(Gson().toJson(server.data.get("configuration"))))
    }

    /**
     * Resolved again on every access from the host's current primary fragment, so it holds only
     * while EventsFragment is the current destination.
     */
    private val fragment get() = host.childFragmentManager.primaryNavigationFragment as EventsFragment
    /** The activity's view model, the one the fragment (and the More tab) share. */
    private val viewModel get() = activity.getViewModel<EventsViewModel>()
    private val list get() = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    /** EventsFragment as the start of a graph that also holds the search section. */
    private fun openEvents() {
        // The theme is set before setup so that the fragment's AppCompat and Material views
        // inflate with it.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(R.style.Theme_Savia_NoActionBar)
        }.setup().also { controller = it }.get()
        host = NavHostFragment()
        // commitNow attaches the host at once, so its navController exists when the graph is
        // assigned on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // The start destination uses the R.id.recycler_view id for EventsFragment, and
        // R.id.search_nav_graph maps to an empty Fragment, so the search button test can check the
        // destination id and its arguments.
        host.navController.graph = host.navController.createGraph(startDestination = R.id.recycler_view) {
            fragment<EventsFragment>(R.id.recycler_view)
            fragment<Fragment>(R.id.search_nav_graph)
        }
        // Waits for rows and for loading to end, so no test starts from an intermediate state.
        waitFor { viewModel.eventsState.value.events.isNotEmpty() && !viewModel.eventsState.value.loading }
        // Advancing the clock 500 ms lets delayed main-thread posts, such as the list's scroll to
        // today, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Collects every TextView text depth-first, in child order; views of other kinds contribute
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first TextView, depth-first, whose text equals [text] exactly, or null when none
     * does.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** The item view of the event titled [title], brought into view. */
    private fun eventRow(title: String): View {
        // Row indexes count header rows too, so this is the position of the day row that holds the
        // event.
        val position = viewModel.eventsState.value.events.indexOfFirst { day -> day.events.any { it.title == title } }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        // The title's TextView is taken to sit two levels below the row's item view; !! fails the
        // test if the title is not laid out.
        return list.find(title)!!.parent.parent as View
    }

    /**
     * The newest child fragment is taken to be the dialog just opened, which holds only when it
     * was added last.
     */
    private fun openDialog() = (fragment.childFragmentManager.fragments.last() as DialogFragment).dialog!!.window!!.decorView

    /**
     * Idling afterwards lets the click's result, such as a new dialog or a started activity, take
     * effect.
     */
    private fun press(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(root: View, text: String) {
        root.find(text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eventsAreGroupedByDayAndScrolledToTodayWithItsCount() {
        openEvents()
        val state = viewModel.eventsState.value
        // headers and days alternate, newest day first; the scroll target is today's events
        assertEquals(10, state.events.size)
        // Even indexes must be headers, and headers carry no events of their own.
        assertTrue(state.events.filterIndexed { i, _ -> i % 2 == 0 }.all { it.isHeader && it.events.isEmpty() })
        // Dates must already be non-increasing, so the newest day comes first.
        assertEquals(state.events.map { it.date }.sortedDescending(), state.events.map { it.date })
        // Today is the fourth day from the top: its header is row 6 and its day row, the scroll
        // target, is row 7.
        assertEquals(7, state.scrollTo)
        assertEquals(listOf("Mystery readers: The Moonstone", "Author talk: writing the sea"), state.events[7].events.map { it.title })
        assertEquals(2, state.eventsForToday)
        // After the scroll, the first visible row may be today's header (6) or its day row (7).
        assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() in 6..7)
        assertTrue(texts(list).containsAll(listOf("Today", "2 events", "Author talk: writing the sea")))
        // Drawing into a bitmap runs the list's item decorations, which draw the sticky header.
        list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))) // with its sticky header
        assertEquals("Events", activity.title)
        // once seen, today's count (the More tab's) stays 0
        viewModel.onEventsSeen()
        viewModel.onResumeEventsScreen()
        waitFor { !viewModel.eventsState.value.loading }
        assertEquals(0, viewModel.eventsState.value.eventsForToday)
    }

    @Test
    fun reminderAsksForExactAlarmsThenIsSetAndRemoved() {
        // Robolectric first denies exact alarms, so asking for a reminder shows the explanation
        // dialog instead of the choices.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        openEvents()
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        tap(eventRow("Poetry workshop"), "Options")
        tap(openDialog(), "Events add reminder")
        // no exact alarms yet: the app explains and opens the system setting
        press(ShadowDialog.getLatestDialog() as AlertDialog, AlertDialog.BUTTON_POSITIVE)
        // The positive button must start the system screen for the exact-alarm permission.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).nextStartedActivity.action)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Sends the broadcast the system raises when the permission changes; after it the choices
        // dialog must be open for the next tap.
        activity.sendBroadcast(Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        tap(openDialog(), "30 minutes before")

        val event = viewModel.eventsState.value.events.flatMap { it.events }.first { it.title == "Poetry workshop" }
        assertEquals(ReminderType.MIN30, event.reminder)
        val alarm = alarms.scheduledAlarms.single()
        // The alarm fires 30 minutes before the start; for example, an event at 18:00 would
        // trigger at 17:30.
        assertEquals(event.startDate!!.time - 30 * 60_000L, alarm.triggerAtMs)
        // WINDOW_EXACT shows that an exact alarm was set rather than a windowed one.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.windowLengthMs)
        assertTrue(texts(eventRow("Poetry workshop")).contains("30 minutes before"))
        // the alarm posts the reminder
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        assertEquals("Poetry workshop", shadowOf(notification).contentTitle)

        tap(eventRow("Poetry workshop"), "Options")
        tap(openDialog(), "Events edit reminder")
        // Choosing "No reminder" must cancel the alarm and clear the event's reminder.
        tap(openDialog(), "No reminder")
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(null, viewModel.eventsState.value.events.flatMap { it.events }.first { it.title == "Poetry workshop" }.reminder)
    }

    @Test
    @Config(qualifiers = "sw720dp")
    fun onLargeTabletsTheEventMenuSetsTheReminderFromASheet() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        openEvents()
        tap(eventRow("Film club: Rebecca"), "Options")
        // the popup menu's first item: add a reminder
        val menu = shadowOf(activity.application).latestPopupWindow.contentView
        (menu as? ListView ?: menu.findViewById(android.R.id.list) ?: (menu as ViewGroup).getChildAt(0) as ListView).performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The reminder choices then come in an OptionsBottomSheet, which openDialog reads like any
        // other dialog fragment.
        assertTrue(fragment.childFragmentManager.fragments.last() is OptionsBottomSheet)
        tap(openDialog(), "10 minutes before")
        val event = viewModel.eventsState.value.events.flatMap { it.events }.first { it.title == "Film club: Rebecca" }
        assertEquals(ReminderType.MIN10, event.reminder)
        assertEquals(event.startDate!!.time - 10 * 60_000L, shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.single().triggerAtMs)
    }

    @Test
    fun eventIsAddedToTheSystemCalendar() {
        openEvents()
        tap(eventRow("Author talk: writing the sea"), "Options")
        tap(openDialog(), "Events add to calendar")
        val intent = shadowOf(activity).nextStartedActivity
        // Row 7 is today's day row; index 1 is the second event by time, as the grouping test
        // shows.
        val event = viewModel.eventsState.value.events[7].events[1]
        assertEquals(Intent.ACTION_INSERT, intent.action)
        // The MIME type of a single event, used with ACTION_INSERT to open the calendar's
        // new-event screen.
        assertEquals("vnd.android.cursor.item/event", intent.type)
        assertEquals("Author talk: writing the sea", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(event.startDate!!.time, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(event.endDate!!.time, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        // The default is true, so a missing extra would fail this check.
        assertFalse(intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true))
    }

    @Test
    fun clubEventOpensItsPageAndTheButtonSearchesLearningExperiences() {
        openEvents()
        eventRow("Mystery readers: The Moonstone").performClick()
        // The club dialog may appear only after asynchronous work, so the test waits for it.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(dialog.window!!.decorView).contains("Mystery readers: The Moonstone"))
        press(dialog, AlertDialog.BUTTON_POSITIVE)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The page URL is built from the server's URL and the club's id.
        assertEquals("${server.url}/opac/clubs/club1", page.dataString)

        val button = fragment.requireView().findViewById<TextView>(R.id.learning_experiences_button)
        assertEquals("Go to Reading clubs", button.text.toString())
        button.performClick()
        waitFor { host.navController.currentDestination?.id == R.id.search_nav_graph }
        val params = host.navController.currentBackStackEntry!!.arguments!!.getString("search_params")!!
        // The assertion's message is params itself, so a failure shows the value that was passed.
        assertTrue(params, params.startsWith("query=*&type=learning_experiences&origin="))
        // The search request sent to the server must filter on learning experiences.
        assertTrue(requests("getSearchByFilter").single().body.contains("\"filter\":\"LEARNING_EXPERIENCES\""))
    }

    @Test
    fun calendarDecoratorsMarkTodayTheDaysWithEventsAndTheSelectedDay() {
        openEvents()
        val calendar = fragment.requireView().findViewById<MaterialCalendarView>(R.id.calendar_view)
        // The fragment stores its EventsCalendar as a tag on the calendar view, keyed by the
        // view's own id.
        val decorators = calendar.getTag(R.id.calendar_view) as EventsCalendar
        val today = CalendarDay.today()
        val inTwoDays = CalendarDay.from(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) })
        assertTrue(decorators.today.shouldDecorate(today))
        assertFalse(decorators.disabled.shouldDecorate(today))
        // Days without events are disabled; in this data, the day two days ahead is one of them.
        assertTrue(decorators.disabled.shouldDecorate(inTwoDays))
        // a tap on today selects it and brings today's events to the top
        list.scrollToPosition(0)
        // Takes the first cell that shows today's day number.
        val day = calendar.find(today.day.toString()) as CheckedTextView
        assertTrue(day.isEnabled)
        day.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(decorators.selected.shouldDecorate(today))
        // Selecting today brings its header, row 6, to the top.
        assertEquals(6, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertNotNull(day.background)
    }

    @Test
    fun backFromSearchTheNavigationIsCollectedOnce() {
        openEvents()
        host.navController.navigate(R.id.search_nav_graph)
        waitFor { true }
        host.navController.popBackStack()
        waitFor { true }
        // Reads the private _navigationState by reflection. One subscriber means that returning
        // from search did not leave a second collector of navigation events.
        val navigation = EventsViewModel::class.java.getDeclaredField("_navigationState").apply { isAccessible = true }.get(viewModel)
        assertEquals(1, (navigation as MutableStateFlow<*>).subscriptionCount.value)
    }

    @Test
    fun exactAlarmsAllowedInTheSystemSettingsOpenTheChoicesBackOnTheScreen() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        openEvents()
        tap(eventRow("Poetry workshop"), "Options")
        tap(openDialog(), "Events add reminder")
        press(ShadowDialog.getLatestDialog() as AlertDialog, AlertDialog.BUTTON_POSITIVE)
        // Stops the activity with its state saved, so the permission broadcast arrives while the
        // screen is not visible.
        controller.pause().stop().saveInstanceState(Bundle())
        activity.sendBroadcast(Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        // After restart and resume, the reminder choices must be open.
        controller.restart().resume()
        assertTrue(texts(openDialog()).contains("30 minutes before"))
    }
}
