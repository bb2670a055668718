/*
 * Shows the calendar events list and lets the user set a reminder on an event or add it to the
 * device calendar, with the picker chosen by device size and Android version. Two flows from the
 * activity-scoped view model drive the screen: one redraws the list, empty view, loader, title and
 * button, and one carries one-off navigation. On Android S and later, a reminder first needs the
 * exact-alarm permission. A receiver kept in alarmReceiver hears when that permission changes and
 * reopens the picker for the event held in selectedEvent. The view must unregister that receiver
 * when it is destroyed.
 */
package velvitro.reader_kotlin.ui.events

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import app.base.OptionsBottomSheet
import base.OptionsDialog
import app.base.ToolbarFragment
import app.databinding.FragmentEventsListBinding
import utils.isLargeTablet
import extensions.isTablet
import analytics.AnalyticsTracker
import customer.CustomerType
import es.velvitro.savia.R
import extensions.setVisible
import dialogs.ExperienceDialog
import eventmodels.CalendarEvent
import eventmodels.ReminderType
import decoration.StickyHeaderDecoration
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.commons.models.Option
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import components.EventsAdapter
import components.EventListCallbacks
import components.NavigationRoutes

/**
 * Nested collector classes below reach the private binding, adapter and view model directly, so
 * binding must be set in onCreateView before either flow emits.
 */
class EventsFragment : ToolbarFragment() {

    private lateinit var binding: FragmentEventsListBinding

    /**
     * Scoped to the activity, so the same view model instance outlives this fragment's view and is
     * shared with other fragments of that activity.
     */
    private val viewModel by activityViewModel<EventsViewModel>()
    val analytics by inject<AnalyticsTracker>()

    private lateinit var eventsAdapter: EventsAdapter
    /**
     * At most one receiver is registered at a time: requestExactAlarmThen unregisters the previous
     * one before replacing it, and onDestroyView unregisters the last one.
     */
    private var alarmReceiver: BroadcastReceiver? = null
    /**
     * Last event passed to requestExactAlarmThen; the permission receiver reads it to know which
     * event's reminder picker to reopen.
     */
    private var selectedEvent: CalendarEvent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentBinding = FragmentEventsListBinding.inflate(layoutInflater)
        (requireActivity() as AppCompatActivity).setSupportActionBar(fragmentBinding.toolbarInclude.toolbar)
        binding = fragmentBinding
        // Hands the view model to the layout's data binding.
        binding.viewModel = viewModel

        eventsAdapter = EventsAdapter(
            arrayListOf(),
            requireContext(),
            object : EventListCallbacks.Listener {
                override fun onEventSelected(event: CalendarEvent) {
                    viewModel.onEventSelected(event)
                }

                override fun onEventActionsRequested(event: CalendarEvent, view: View) {
                    // isLargeTablet is tested before isTablet, so a device that passes both gets
                    // the popup menu; otherwise tablets get a small bottom sheet and phones a
                    // dialog.
                    if (isLargeTablet()) {
                        showEventMenu(event, view)
                    } else if (isTablet()) {
                        showEventActionsSheet(event)
                    } else {
                        showEventActionsDialog(event)
                    }
                }
            }
        )

        binding.recyclerView.adapter = eventsAdapter
        // The sticky header decoration takes its settings from the same adapter, so headers are
        // drawn from the rows the adapter holds.
        binding.recyclerView.addItemDecoration(StickyHeaderDecoration(eventsAdapter.createHeaderConfig()))

        // Both collectors suspend while the view is below STARTED and resume when it starts
        // again; they end with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventsState.collect(EventsStateCollector(this@EventsFragment))
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.navigationState.collect(NavigationStateCollector(this@EventsFragment))
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Registered with the context rather than the view, so it must be removed here; otherwise
        // a later broadcast would reach a receiver whose viewLifecycleOwner no longer exists.
        alarmReceiver?.let { requireContext().unregisterReceiver(it) }
        alarmReceiver = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the exact-alarm settings screen.
        viewModel.onResumeEventsScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per created view, unlike onResumeEventsScreen.
        viewModel.onEventsSeen()
    }

    private fun showReminderSheet(event: CalendarEvent) {
        // Reminder choices without a permission check, used on large tablets before Android S and
        // after the permission receiver fires.
        val sheet = OptionsBottomSheet.factory.create(createReminderOptions(event))
        sheet.setOnOptionSelected {
            applyReminderChoice(it, event)
            sheet.dismiss()
        }
        sheet.show(childFragmentManager, OptionsBottomSheet::class.java.name)
    }

    private fun setToolbarTitleForCustomer(customerType: String) {
        // customerType arrives as a string, so it is compared to the enum's toString; any other
        // value, including an empty one, gets the general events title.
        if (customerType == CustomerType.CORPORATE.toString()) {
            setToolbarTitle(getString(R.string.LEARNING_EVENTS_TITLE))
        } else {
            setToolbarTitle(getString(R.string.EVENTS_TITLE))
        }
    }

    private fun showEventActionsDialog(event: CalendarEvent) {
        val options = arrayListOf(
            Option(id = 0, drawableIcon = R.drawable.i_alarm_24, stringId = getReminderLabelRes(event)),
            Option(id = 1, drawableIcon = R.drawable.ic_i_calendar_add_24, stringId = R.string.EVENTS_ADD_TO_CALENDAR)
        )
        val dialog = OptionsDialog.factory.create(options)
        dialog.setOnOptionSelected {
            when (it.id) {
                0 -> {
                    // The lambda's it is the event passed back by requestExactAlarmThen, not the
                    // option, so the time dialog opens only once the permission check passes.
                    requestExactAlarmThen(event) { showReminderTimeDialog(it) }
                }
                1 -> insertCalendarEvent(event)
                2 -> viewModel.onRemoveReminder(event)
            }
            dialog.dismiss()
        }
        dialog.show(childFragmentManager, dialog::class.java.name)
    }

    private fun showReminderTimeDialog(event: CalendarEvent) {
        val options = createReminderOptions(event)
        val title = getString(getReminderLabelRes(event))
        val reminderDialog = OptionsDialog.factory.create(options, title)
        reminderDialog.setOnOptionSelected {
            applyReminderChoice(it, event)
            reminderDialog.dismiss()
        }
        reminderDialog.show(childFragmentManager, reminderDialog::class.java.name)
    }

    private fun showEventActionsSheet(event: CalendarEvent) {
        val options = arrayListOf(
            Option(id = 0, drawableIcon = R.drawable.i_alarm_24, stringId = getReminderLabelRes(event)),
            Option(id = 1, drawableIcon = R.drawable.ic_i_calendar_add_24, stringId = R.string.EVENTS_ADD_TO_CALENDAR)
        )
        // Same two actions as the phone dialog, shown as a small bottom sheet for tablets.
        val sheet = OptionsBottomSheet.factory.create(options, size = OptionsBottomSheet.SheetSize.SMALL)
        sheet.setOnOptionSelected {
            when (it.id) {
                0 -> requestExactAlarmThen(event) { showReminderTimeSheet(it) }
                1 -> insertCalendarEvent(event)
                2 -> viewModel.onRemoveReminder(event)
            }
            sheet.dismiss()
        }
        sheet.show(childFragmentManager, OptionsBottomSheet::class.java.name)
    }

    private fun showReminderTimeSheet(event: CalendarEvent) {
        val options = createReminderOptions(event)
        val title = getString(getReminderLabelRes(event))
        // Titled with the same add or edit label as the action that opened it.
        val reminderSheet = OptionsBottomSheet.factory.create(options, title, OptionsBottomSheet.SheetSize.SMALL)
        reminderSheet.setOnOptionSelected {
            applyReminderChoice(it, event)
            reminderSheet.dismiss()
        }
        reminderSheet.show(childFragmentManager, OptionsBottomSheet::class.java.name)
    }

    private fun showEventMenu(event: CalendarEvent, view: View) {
        val menu = PopupMenu(requireContext(), view)
        menu.menuInflater.inflate(R.menu.event_menu, menu.menu)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.add_reminder ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        requestExactAlarmThen(event) { showReminderTimeSheet(it) }
                    } else {
                        showReminderSheet(event)
                    }
                R.id.add_to_calendar ->
                    analytics.track("EVENT_ADD_EVENT_TO_CALENDAR").also {
                        insertCalendarEvent(event)
                    }
            }
            // Returning true marks the click as handled for every item, including ids not matched
            // above.
            true
        }
        menu.show()
    }

    private fun applyReminderChoice(option: Option, event: CalendarEvent) {
        // Option ids follow createReminderOptions. Choosing the reminder already in place
        // (selected is true) does nothing, except for id 0, which always removes. Otherwise the
        // old reminder is removed before the new one is added, so an event keeps at most one. For
        // example, switching from 10 to 30 minutes removes MIN10 and then adds MIN30.
        when (option.id) {
            0 -> analytics.track("EVENT_SET_REMINDER_TO_NO").also {
                viewModel.onRemoveReminder(event)
            }
            1 -> if (!option.selected) {
                analytics.track("EVENT_SET_REMINDER_TO_10").also {
                    viewModel.onRemoveReminder(event)
                    viewModel.onAddReminder(event, ReminderType.MIN10)
                }
            }
            2 -> if (!option.selected) {
                analytics.track("EVENT_SET_REMINDER_TO_30").also {
                    viewModel.onRemoveReminder(event)
                    viewModel.onAddReminder(event, ReminderType.MIN30)
                }
            }
            3 -> if (!option.selected) {
                analytics.track("EVENT_SET_REMINDER_TO_60").also {
                    viewModel.onRemoveReminder(event)
                    viewModel.onAddReminder(event, ReminderType.MIN60)
                }
            }
        }
    }

    /**
     * A null reminder means none is set; any other value gives the edit label.
     */
    private fun getReminderLabelRes(event: CalendarEvent) =
        if (event.reminder == null) R.string.EVENTS_ADD_REMINDER
        else R.string.EVENTS_EDIT_REMINDER

    /**
     * Each option's selected flag is true only when it matches the event's current reminder, and
     * applyReminderChoice reads that flag to skip a no-op change.
     */
    private fun createReminderOptions(event: CalendarEvent) = arrayListOf(
        Option(id = 0, stringId = R.string.EVENTS_NO_REMINDER, drawableIcon = 0, selected = event.reminder == null),
        Option(id = 1, stringId = R.string.EVENTS_REMINDER_10_MINUTES, drawableIcon = 0, selected = event.reminder == ReminderType.MIN10),
        Option(id = 2, stringId = R.string.EVENTS_REMINDER_30_MINUTES, drawableIcon = 0, selected = event.reminder == ReminderType.MIN30),
        Option(id = 3, stringId = R.string.EVENTS_REMINDER_60_MINUTES, drawableIcon = 0, selected = event.reminder == ReminderType.MIN60)
    )

    /**
     * Opens the calendar app's insert screen filled with the event; no event is written by this
     * code.
     */
    private fun insertCalendarEvent(event: CalendarEvent) {
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = "vnd.android.cursor.item/event"
        intent.putExtra(CalendarContract.Events.TITLE, event.title)
        intent.putExtra(CalendarContract.Events.DESCRIPTION, event.description)
        // Begin and end times go in as epoch milliseconds and are left out when the date is null,
        // so the calendar app fills them in.
        event.startDate?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.time) }
        event.endDate?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.time) }
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isAllDay)
        startActivity(intent)
    }

    /**
     * On Android S and later, the receiver is always re-registered and selectedEvent set before
     * the permission is checked. If the permission is already granted the callback runs at once;
     * if not, a dialog can send the user to the system settings, and the callback itself is not
     * called. The reminder picker then comes back through the receiver when the permission state
     * changes.
     */
    private fun requestExactAlarmThen(event: CalendarEvent, userAcceptCallback: (CalendarEvent) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmReceiver?.let { requireContext().unregisterReceiver(it) }
            createAlarmReceiver()
            // Listens for the system broadcast that fires when the exact-alarm permission is
            // granted or revoked.
            requireContext().registerReceiver(alarmReceiver, IntentFilter(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED))
            selectedEvent = event
            val manager = ContextCompat.getSystemService(requireContext(), AlarmManager::class.java) as AlarmManager
            if (manager.canScheduleExactAlarms()) {
                userAcceptCallback(event)
            } else {
                showTwoButtonDialog(R.string.ALERT_TITLE_ATTENTION, R.string.EVENTS_SET_ALARM_ALERT, R.string.REUSABLE_KEY_ACCEPT, {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                    startActivity(intent)
                }, R.string.REUSABLE_KEY_CANCEL, { })
            }
        } else {
            // Below Android S, exact alarms need no runtime grant, so the choice goes straight on.
            userAcceptCallback(event)
        }
    }

    /**
     * Replaces alarmReceiver without unregistering the old one, so callers must unregister first,
     * as requestExactAlarmThen does.
     */
    private fun createAlarmReceiver() {
        alarmReceiver = object : BroadcastReceiver() {
            private val tag = "AlarmReceiver"
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED) {
                    selectedEvent?.let {
                        // Shown once the screen is back from the system settings: no dialog may
                        // be shown while it is stopped.
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            // Same device order as the row callback, but a large tablet gets the
                            // plain reminder sheet rather than its popup menu.
                            if (isLargeTablet()) {
                                showReminderSheet(it)
                            } else if (isTablet()) {
                                showReminderTimeSheet(it)
                            } else {
                                showReminderTimeDialog(it)
                            }
                        }
                    }
                }
            }
        }
    }

    class EventsStateCollector(private val fragment: EventsFragment) : FlowCollector<EventsViewModel.EventsState> {
        override suspend fun emit(value: EventsViewModel.EventsState) {
            updateState(value)
        }

        /**
         * Applied in full on every emission: every view the state controls is reset from that
         * value.
         */
        private fun updateState(state: EventsViewModel.EventsState) {
            fragment.binding.emptyView.visibility = if (state.events.isEmpty()) View.VISIBLE else View.GONE
            if (state.events.isEmpty()) {
                // An empty list also tells the view model to clear its seen-events state.
                fragment.viewModel.onClearEventsSeen()
            }
            fragment.setToolbarTitleForCustomer(state.customerType)
            fragment.binding.loadingView.setVisible(state.loading)
            // Events are handed to the adapter before any scroll, so scrollTo refers to
            // positions in this list.
            fragment.eventsAdapter.submitEvents(state.events)
            // Only positive positions trigger a scroll, so position 0 is never scrolled to.
            if (state.scrollTo > 0) {
                // Runs 100 ms later on the main thread, after submitEvents has returned. It
                // captures this state, so a newer emission in that gap does not change its target.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        val scroller = object : LinearSmoothScroller(fragment.binding.recyclerView.context) {
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }

                            // With SNAP_TO_START, the base result moves the row's top to the
                            // list's top, and this adds one header height for non-header rows so
                            // the sticky header does not cover them. For example, a row 500 px
                            // down with a 60 px header gives -500 + 60 = -440, leaving the row 60
                            // px below the top. Header rows keep the base result.
                            override fun calculateDtToFit(
                                viewStart: Int,
                                viewEnd: Int,
                                boxStart: Int,
                                boxEnd: Int,
                                snapPreference: Int
                            ): Int {
                                if (state.events.isNotEmpty()) {
                                    if (!state.events[state.scrollTo].isHeader) {
                                        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) +
                                            fragment.binding.recyclerView.resources.getDimensionPixelSize(R.dimen.events_list_header_height)
                                    }
                                }
                                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
                            }
                        }
                        scroller.targetPosition = state.scrollTo
                        // Nothing is scrolled if the list has no layout manager yet.
                        fragment.binding.recyclerView.layoutManager?.startSmoothScroll(scroller)
                    }, 100
                )
            }
            fragment.binding.learningExperiencesButton.text = fragment.getString(R.string.REUSABLE_KEY_GO_TO)
                .plus(" ")
                .plus(state.bookClubName.ifEmpty { fragment.getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES) })
        }
    }

    class NavigationStateCollector(private val fragment: EventsFragment) : FlowCollector<EventsViewModel.NavigationState> {
        override suspend fun emit(value: EventsViewModel.NavigationState) {
            handleNavigation(value)
        }

        private fun handleNavigation(state: EventsViewModel.NavigationState) {
            // Only two navigation kinds act; all others fall through to the done call below.
            when(val navigation = state.navigation) {
                is EventsViewModel.Navigation.LearningExperiences -> {
                    ExperienceDialog(
                        fragment.requireActivity() as AppCompatActivity,
                        title = navigation.title.ifEmpty {
                            fragment.getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES)
                        },
                        subtitle = navigation.url,
                        cover = null,
                        offerCardsVisible = false
                    ).show()
                }
                is EventsViewModel.Navigation.SearchLearningExperiences -> {
                    // Passes this fragment's class name as the origin and asks for the search bar
                    // to be focused.
                    fragment.findNavController().navigate(NavigationRoutes.searchLearningExperiences(null, null, navigation.searchResult.query, EventsFragment::class.java.name, focusSearchBar = true))
                }
                else -> {}
            }
            // Called after every emission, handled or not, so the view model can clear the
            // navigation it just sent.
            fragment.viewModel.onNavigationDone()
        }
    }
}
