package velvitro.reader_kotlin.di

import analytics.AnalyticsTracker
import org.koin.dsl.module

/**
 * Every Koin module of the app, in one place. VelvitroApp starts Koin with appModules.
 */
val coreModule = module {
    single { AnalyticsTracker() }
}

val appModules = listOf(coreModule, sessionModule, eventsModule)
