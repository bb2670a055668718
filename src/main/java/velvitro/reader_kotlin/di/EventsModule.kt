/*
 * Wires the events calendar. The date helper, events preferences and reminder scheduler are
 * singles that every injector shares, while the use cases are factories built anew for each
 * injection. The view model's nine dependencies are resolved by type from this module and the
 * others loaded with it.
 */
package velvitro.reader_kotlin.di

import bookclubusecases.GetBookClubUrlUseCase
import configusecases.GetConfiguration
import eventusecases.ClearEventsCalendarLastSeen
import eventusecases.EventsPreferences
import eventusecases.GetEventsUseCase
import eventusecases.RemoveEventReminder
import eventusecases.SaveEventsCalendarLastSeen
import eventusecases.SaveReminder
import helpers.DateHelper
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import searchusecases.GetEmptySearch
import velvitro.reader_kotlin.ui.events.EventsViewModel
import velvitro.reader_kotlin.ui.events.reminders.ReminderScheduler

/** The events calendar: its use cases, reminders and view model (shared by the events and More screens). */
val eventsModule = module {
    single { DateHelper() }
    single { EventsPreferences(get()) }
    // Holds the application context from androidContext(), which lives as long as the Koin
    // container.
    single { ReminderScheduler(androidContext()) }
    factory { GetEventsUseCase(get(), get(), get(), get()) }
    factory { SaveEventsCalendarLastSeen(get(), get()) }
    factory { ClearEventsCalendarLastSeen(get()) }
    factory { SaveReminder(get(), get()) }
    factory { RemoveEventReminder(get(), get()) }
    factory { GetConfiguration(get()) }
    factory { GetBookClubUrlUseCase(get(), get()) }
    factory { GetEmptySearch(get()) }
    viewModel { EventsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
