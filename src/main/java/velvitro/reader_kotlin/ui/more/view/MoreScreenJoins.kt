package velvitro.reader_kotlin.ui.more.view

import app.base.ToolbarFragment
import configuration.GamificationConfiguration
import converters.ConfigurationMapper
import customer.CustomerType
import local.RawConfiguration
import org.koin.android.ext.android.get
import settings.LanguageSettings
import velvitro.reader_kotlin.ui.events.EventsViewModel

// What MoreFragment reads under its own names: the app's settings as "viewModel" (ToolbarFragment
// keeps its own private), the customer and gamification of the stored configuration, and the
// events state's flags.

internal val ToolbarFragment.viewModel: LanguageSettings
    get() = get()

/** The library's kind of customer, from its stored configuration; DEFAULT when none or unknown. */
internal val LanguageSettings.customer: CustomerType
    get() = rawConfiguration?.let { ConfigurationMapper.toConfiguration(it).customerType }
        ?.let { type -> CustomerType.entries.firstOrNull { it.name == type } } ?: CustomerType.DEFAULT

internal val RawConfiguration.gamification: GamificationConfiguration?
    get() = ConfigurationMapper.toConfiguration(this).gamification

internal val EventsViewModel.EventsState.eventsEnabled: Boolean
    get() = showEventsSection

internal val EventsViewModel.EventsState.eventsCount: Int
    get() = eventsForToday
