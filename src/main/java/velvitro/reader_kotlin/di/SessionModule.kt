/*
 * Holds the session's singles, one each for the whole app. SessionStore and ReaderApi are bound to
 * their implementations, so callers inject them by interface.
 */
package velvitro.reader_kotlin.di

import app.reader.store.ReaderApi
import app.reader.store.RemoteReaderApi
import app.reader.store.SessionStore
import app.user.AccountSettings
import network.AuthInterceptor
import network.CookieManagerHelper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import settings.LanguageSettings

/** Session and network: preferences, the session store, cookies, the interceptor and ReaderApi. */
val sessionModule = module {
    single { LanguageSettings(androidContext()) }
    single<SessionStore> { AccountSettings(get()) }
    single { CookieManagerHelper() }
    single { AuthInterceptor(androidContext()) }
    // Built once through RemoteReaderApi.create rather than a constructor.
    single<ReaderApi> { RemoteReaderApi.create(get()) }
}
