/*
 * Registers the bookshelf's use cases as factories, a new instance per injection, and its view
 * model on the main dispatcher.
 */
package velvitro.reader_kotlin.di

import app.usecase.DeleteByKeyUseCase
import app.usecase.DeleteItemUseCase
import app.usecase.ObserveStatusUseCase
import app.usecase.StoreItemUseCase
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel

/**
 * The bookshelf: the use cases of the books kept on the device (ReaderRepository, declared in
 * mediaModule) and the bookshelf's view model.
 */
val bookshelfModule = module {
    factory { StoreItemUseCase(get()) }
    factory { ObserveStatusUseCase(get()) }
    factory { DeleteItemUseCase(get()) }
    factory { DeleteByKeyUseCase(get()) }
    // Each get() is resolved by its parameter's type. newDownloader is not passed, so its default
    // builds a plain FileDownloader.
    viewModel { BookshelfViewModel(Dispatchers.Main, get(), get(), get(), get(), get(), get()) }
}
