/*
 * Registers the book club and career plan use cases as factories, and their two view models, both
 * on the main dispatcher. The career plan view model is built differently from the rest: two of
 * its use cases are not taken from the graph but built by hand around the SavedStateHandle it
 * receives.
 */
package velvitro.reader_kotlin.di

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.Dispatchers
import bookclubusecases.GetBookClubCarouselUseCase
import bookclubusecases.GetBookClubConfigurationUseCase
import bookclubusecases.GetBookClubSectionUseCase
import bookclubusecases.GetFullAccessBookClubUrlUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import adapters.RecordListAdapter
import usecases.GetCareerPlanHistoryUseCase
import usecases.GetCurrentCareerPlanUseCase
import usecases.GetLastSelectedSkillUseCase
import usecases.GetSkillDetailUseCase
import usecases.SetLastSelectedSkillUseCase
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel
import velvitro.reader_kotlin.ui.careerplan.CareerPlanViewModel

/**
 * Book clubs and career plans. The configuration and club address use cases are the events
 * module's; the last selected skill is kept in the career plan view model's own saved state.
 */
val learningModule = module {
    // A factory, so each screen that injects it gets its own adapter and list.
    factory { RecordListAdapter() }
    factory { GetBookClubCarouselUseCase(get(), get()) }
    factory { GetBookClubConfigurationUseCase(get(), get()) }
    factory { GetBookClubSectionUseCase(get(), get()) }
    factory { GetFullAccessBookClubUrlUseCase(get(), get()) }
    viewModel { BookClubViewModel(Dispatchers.Main, get(), get(), get(), get(), get(), get()) }
    factory { GetCurrentCareerPlanUseCase(get()) }
    factory { GetCareerPlanHistoryUseCase(get()) }
    factory { GetSkillDetailUseCase(get()) }
    viewModel {
        // Fetched once and passed three times, so the view model and both skill use cases share
        // one handle.
        val state: SavedStateHandle = get()
        CareerPlanViewModel(
            state, get(), get(), get(), GetLastSelectedSkillUseCase(state), SetLastSelectedSkillUseCase(state), Dispatchers.Main
        )
    }
}
