/*
 * Declares the app's Koin modules. coreModule holds singletons shared by the whole process, and
 * mainModule holds view models, each built for its owner. Each get() is resolved by type from
 * whichever module in appModules defines it.
 */
package velvitro.reader_kotlin.di

import analytics.AnalyticsTracker
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import preferences.PreferencesStore
import preferences.UpdateDatePrefs
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import velvitro.reader_kotlin.ui.main.MainViewModel
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel
import velvitro.reader_kotlin.ui.sections.SectionViewModel

/**
 * Every Koin module of the app, in one place. VelvitroApp starts Koin with appModules.
 */
val coreModule = module {
    single { AnalyticsTracker() }
    single { PreferencesStore(androidContext()) }
    single { UpdateDatePrefs(androidContext()) }
}

val mainModule = module {
    // androidContext() is the application context given to startKoin. The two get() calls are
    // resolved when the view model is first requested.
    viewModel { MainViewModel(androidContext(), get(), get()) }
    viewModel { DrawerViewModel(androidContext(), get()) }
    viewModel { NavigationViewModel() }
    viewModel { NotificationViewModel() }
    viewModel { CatalogViewModel(get(), get()) }
    viewModel { SectionViewModel(androidContext(), get(), get()) }
}

/**
 * Every type that a get() in these modules asks for must be defined in one of the listed modules,
 * or resolving it fails at runtime.
 */
val appModules = listOf(coreModule, sessionModule, mainModule, mediaModule, moreModule, bookshelfModule, eventsModule, webModule, learningModule, recordModule)
