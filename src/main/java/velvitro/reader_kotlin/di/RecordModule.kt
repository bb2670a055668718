/*
 * Binds ReaderDao to LocalReaderDao: one instance on the application context for everyone who asks
 * by the interface.
 */
package velvitro.reader_kotlin.di

import app.reader.store.LocalReaderDao
import app.reader.store.ReaderDao
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The record screen and the ebook reader: what the reader keeps on the device. */
val recordModule = module {
    single<ReaderDao> { LocalReaderDao(androidContext()) }
}
