package velvitro.reader_kotlin.di

import app.usecase.DeleteByKeyUseCase
import app.usecase.DeleteItemUseCase
import app.usecase.ObserveStatusUseCase
import app.usecase.StoreItemUseCase
import hi.ReaderRepository
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel

/**
 * The bookshelf: the books kept on the device, their use cases and the bookshelf's view model.
 */
val bookshelfModule = module {
    single { ReaderRepository(androidContext()) }
    factory { StoreItemUseCase(get()) }
    factory { ObserveStatusUseCase(get()) }
    factory { DeleteItemUseCase(get()) }
    factory { DeleteByKeyUseCase(get()) }
    viewModel { BookshelfViewModel(Dispatchers.Main, get(), get(), get(), get(), get(), get()) }
}
