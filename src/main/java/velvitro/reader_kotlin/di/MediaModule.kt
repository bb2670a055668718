/*
 * Declares the media player's graph. Most entries are singles, so everyone who injects
 * MediaRemote, PendingStatistics, ReaderRepository or the playback source factory shares one
 * instance. Network and contrast checks and the bookmark, alert and statistics use cases are
 * factories made per injection. The view model is built on the main dispatcher with eleven
 * dependencies resolved by type.
 */
package velvitro.reader_kotlin.di

import findaway.FindawayDaoHelper
import app.player.PlaybackSourceFactory
import audio.Notifier
import audio.PlaybackAnalytics
import usecase.SendPendingStatisticsUseCase
import usecase.CheckLastUsedUseCase
import usecase.DeleteBookmarkUseCase
import usecase.GetBookmarksUseCase
import usecase.GetPendingMediaPlayerAlertUseCase
import usecase.PostBookmarksUseCase
import usecase.SetPendingMediaPlayerAlertUseCase
import kotlinx.coroutines.Dispatchers
import device.HighContrastChecker
import playback.PlaybackProgressManager
import network.NetworkUtils
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import playback.MediaRemote
import playback.PendingStatistics
import storage.ReaderRepository
import storage.CredentialStore
import usecase.GetChaptersUseCase
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel

/**
 * The media player: its view model, the players made for the screens, the use cases behind them
 * and what the player service injects. Needs ReaderApi and SessionStore from the session module.
 */
val mediaModule = module {
    single { MediaRemote(get(), get()) }
    single { PendingStatistics(androidContext()) }
    single { PlaybackProgressManager(get(), get()) }
    // FindawayPlayerService tracks its own listening, beside MediaPlayerService's.
    single(named("findaway")) { PlaybackProgressManager(get(), get()) }
    single { FindawayDaoHelper(get()) }
    single { Notifier() }
    single { PlaybackAnalytics(get()) }
    // The bookshelf view model receives this same instance.
    single { ReaderRepository(androidContext()) }
    // A factory: a new checker per injection, each on the application context.
    factory { NetworkUtils(androidContext()) }
    factory { HighContrastChecker(androidContext()) }
    // CredentialStore comes from its own getInstance on the application context, not from Koin.
    single { GetChaptersUseCase(get(), CredentialStore.getInstance(androidContext())) }
    // Built once, on the application context plus two dependencies resolved by type.
    single { PlaybackSourceFactory(androidContext(), get(), get()) }
    factory { GetBookmarksUseCase(get()) }
    factory { PostBookmarksUseCase(get()) }
    factory { DeleteBookmarkUseCase(get()) }
    factory { CheckLastUsedUseCase(get()) }
    factory { GetPendingMediaPlayerAlertUseCase(get()) }
    factory { SetPendingMediaPlayerAlertUseCase(get()) }
    factory { SendPendingStatisticsUseCase(get()) }
    viewModel {
        MediaPlayerViewModel(
            Dispatchers.Main,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
