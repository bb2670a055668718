/*
 * Registers the view models of the account, devices and More screens, each kept by the
 * ViewModelStoreOwner that asks for it. Only the account's view model takes a dispatcher, the main
 * one.
 */
package velvitro.reader_kotlin.di

import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import velvitro.reader_kotlin.ui.devicesmanagement.viewmodels.DevicesViewModel
import velvitro.reader_kotlin.ui.more.viewmodels.MoreViewModel
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel

/** The More tab and the user's account: their view models. */
val moreModule = module {
    viewModel { UserAccountViewModel(get(), get(), Dispatchers.Main) }
    viewModel { DevicesViewModel(get(), get()) }
    viewModel { MoreViewModel(get(), get()) }
}
