/*
 * Runs a book club screen. It loads a carousel of book clubs into an injected record adapter,
 * exposes loading, error and content state, and turns record clicks, the full-access request and
 * section requests into events that carry a URL and a display title to open. Button state merges
 * the configured book club name with a permission flag from a separate use case. Only the click
 * listener is wired at construction. Callers must start configuration, carousel and permission
 * loading themselves.
 */
package velvitro.reader_kotlin.ui.bookclub.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import util.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import configusecases.GetConfiguration
import bookclubusecases.GetBookClubCarouselUseCase
import bookclubusecases.GetBookClubConfigurationUseCase
import bookclubusecases.GetBookClubSectionUseCase
import bookclubusecases.GetBookClubUrlUseCase
import bookclubusecases.GetFullAccessBookClubUrlUseCase
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.get
import org.koin.core.component.inject
import adapters.RecordListAdapter
import mappers.BookClubMapper

class BookClubViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getConfiguration: GetConfiguration,
    private val getBookClubCarousel: GetBookClubCarouselUseCase,
    private val getBookClubUrlUseCase: GetBookClubUrlUseCase,
    private val getFullAccessBookClubUrl: GetFullAccessBookClubUrlUseCase,
    private val getBookClubConfiguration: GetBookClubConfigurationUseCase,
    private val getBookClubSectionUseCase: GetBookClubSectionUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Only set to View.GONE, and only when the carousel emits a non-empty list. An empty list
     * leaves it untouched.
     */
    private val _visibilityEmptyElements = MutableLiveData<Int>()
    val visibilityEmptyElements: LiveData<Int> = _visibilityEmptyElements
    /**
     * Starts at LoadingState and nothing here sets it back. Later updates only move it between
     * ErrorState and Content.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.LoadingState)
    /**
     * The pair holds the URL to open first and the title to show second.
     */
    private val _openExternalUrlEvent = MutableLiveData<Event<Pair<String, String>>>()
    val openExternalUrlEvent: LiveData<Event<Pair<String, String>>> = _openExternalUrlEvent
    private val _buttonsOleState = MutableStateFlow(ButtonOLEState())
    val buttonsOleState: StateFlow<ButtonOLEState> = _buttonsOleState.asStateFlow()
    private val _bookClubName = MutableLiveData<String>()
    private val bookClubName: LiveData<String> = _bookClubName
    /**
     * Lazily injected. The first access happens in init through setListeners, so injection occurs
     * during construction.
     */
    val adapter: RecordListAdapter by inject()

    init {
        setListeners()
    }

    fun getViewState(): StateFlow<ViewState> {
        return _viewState
    }

    /**
     * Reads the configuration synchronously. When execute returns null, neither the name LiveData
     * nor the button state changes.
     */
    fun getConfiguration() {
        getConfiguration.execute()?.let { config ->
            _bookClubName.value = config.bookClubName
            _buttonsOleState.update {
                it.copy(
                    bookClubName = config.bookClubName,
                )
            }
        }
    }

    /**
     * Logs an analytics event on every click before fetching. The title comes from the clicked
     * record, not from the configuration. Any error in the URL flow turns the whole screen to
     * ErrorState, even if content was already shown.
     */
    private fun launchContent(recordAdapterModel: RecordAdapterModel) = launch(uiDispatcher) {
        get<AnalyticsTracker>().trackEvent("EVENT_OPEN_LEARNING_EXPERIENCE")
        getBookClubUrlUseCase.execute(recordAdapterModel.id)
            .catch { _viewState.value = ViewState.ErrorState }
            .collect { fullUrl -> _openExternalUrlEvent.value = Event(Pair(fullUrl, recordAdapterModel.title)) }
    }

    private fun setListeners() {
        adapter.setOnRecordClickListener { r -> launchContent(r) }
    }

    /**
     * Each emission is handled on its own, so a flow that emits several times resubmits the
     * adapter list or switches state on each emission.
     */
    fun getBookClub() = launch(uiDispatcher) {
        getBookClubCarousel.execute()
            .catch { _viewState.value = ViewState.ErrorState }
            .collect { bookClubs ->
                if (bookClubs.isEmpty()) {
                    _viewState.value = ViewState.Content(ContentState.EmptyContent)
                } else {
                    // Every item is mapped with the library id from getLanguageSettings(), which
                    // is read again for each element.
                    val adapterModels = bookClubs.map { model ->
                        BookClubMapper.toRecordListItem(
                            model,
                            getLanguageSettings().getLibraryId(),
                        )
                    }
                    adapter.submitList(adapterModels)
                    _visibilityEmptyElements.value = View.GONE
                    _viewState.value = ViewState.Content(ContentState.FilledContent)
                }
            }
    }

    /**
     * Uses viewModelScope rather than the uiDispatcher scope. A failure is caught and its message
     * discarded, so canCreateExperiences keeps its previous value, which starts as false.
     */
    fun getBookClubConfiguration() = viewModelScope.launch {
        getBookClubConfiguration.execute()
            .catch { throwable -> throwable.message }
            .collect { bookClubPermissions ->
                _buttonsOleState.update {
                    it.copy(canCreateExperiences = bookClubPermissions.canCreateExperiences)
                }
            }
    }

    fun getBookClubName(): LiveData<String> {
        return bookClubName
    }

    /**
     * The title is read from the configuration at emission time, not from _bookClubName. It falls
     * back to an empty string when the configuration is null.
     */
    fun openBookClub() = launch(uiDispatcher) {
        get<AnalyticsTracker>().trackEvent("EVENT_OLE_INDEX")
        getFullAccessBookClubUrl.execute()
            .catch { _viewState.value = ViewState.ErrorState }
            .collect { url: String ->
                _openExternalUrlEvent.value =
                    Event(
                        Pair(
                            url,
                            getConfiguration.execute()?.bookClubName ?: "",
                        ),
                    )
            }
    }

    fun openSection(typeSection: SectionType) = launch(uiDispatcher) {
        val tracker = get<AnalyticsTracker>()
        // Picks the analytics event name by section before the URL is requested.
        when (typeSection) {
            SectionType.CREATE_EXPERIENCE -> tracker.trackEvent("EVENT_OLE_CREATE")
            SectionType.CERTIFICATES -> tracker.trackEvent("EVENT_OLE_CERTIFICATES")
            SectionType.GRADES -> tracker.trackEvent("EVENT_OLE_GRADES")
            else -> {}
        }
        // The enum's section string, for example "grades" for GRADES, is the argument passed to
        // the section use case.
        getBookClubSectionUseCase.execute(typeSection.section)
            .catch { _viewState.value = ViewState.ErrorState }
            .collect { url: String ->
                _openExternalUrlEvent.value =
                    Event(
                        Pair(
                            url,
                            getConfiguration.execute()?.bookClubName ?: "",
                        ),
                    )
            }
    }

    /**
     * Calls destroyScope before the superclass clears.
     */
    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    /**
     * LoadingState is the initial state, ErrorState follows any failed URL or carousel flow, and
     * Content carries whether the list came back empty or filled.
     */
    sealed class ViewState {
        object LoadingState : ViewState()
        object ErrorState : ViewState()
        data class Content(val contentState: ContentState) : ViewState()
    }

    sealed class ContentState {
        object EmptyContent : ContentState()
        object FilledContent : ContentState()
    }

    enum class SectionType(val section: String) {
        CREATE_EXPERIENCE("createExperience"),
        CERTIFICATES("certificates"),
        GRADES("grades")
    }

    /**
     * Defaults mean the create button starts disallowed and the name starts empty until
     * configuration and permissions arrive.
     */
    data class ButtonOLEState(
        val canCreateExperiences: Boolean = false,
        val bookClubName: String = ""
    )
}
