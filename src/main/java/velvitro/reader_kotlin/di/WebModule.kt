/*
 * Registers the information and statistics view models, and the two list dialog view models as
 * scoped definitions. Each of those gets one instance per scope opened for a UserListsController
 * or a UserListsBottomSheet, dropped when that scope closes.
 */
package velvitro.reader_kotlin.di

import app.base.UserListsBottomSheet
import app.base.UserListsController
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel
import velvitro.reader_kotlin.ui.commons.viewmodel.UserListsDialogViewModel
import velvitro.reader_kotlin.ui.information.viewmodels.InformationWebViewViewModel
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel

/** Information pages, reading statistics and the "add to my lists" sheet (its own scopes). */
val webModule = module {
    viewModel { InformationWebViewViewModel(get()) }
    viewModel { StatisticsViewModel(Dispatchers.Main, get(), get()) }
    // Outside a UserListsController's scope this definition cannot be resolved.
    scope<UserListsController> { scoped { UserListsDialogViewModel(Dispatchers.Main, get(), get()) } }
    scope<UserListsBottomSheet> { scoped { CustomBottomListsDialogViewModel(get(), androidContext()) } }
}
