/*
 * Loads the banner carousel as soon as the view model is created and exposes the result as a
 * ViewState flow that starts at Loading. Each banner item captures a callback that emits its
 * record id on openRecord, and the fragment collects those ids to navigate. load can be called
 * again to retry, and every call passes through Loading first.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The home screen: the library's banner carousel, loaded from the server. A tapped banner asks
 * for its record to open.
 */
class CatalogViewModel(
    private val readerApi: ReaderApi,
    private val sessionStore: SessionStore,
) : ViewModel() {

    sealed class ViewState {
        object Loading : ViewState()
        object Empty : ViewState()
        data class Error(val message: String?) : ViewState()
        data class Loaded(val banners: List<CatalogBannerItemViewModel>) : ViewState()
    }

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    /**
     * The extra buffer slot lets tryEmit from a click succeed without suspending while a collector
     * is busy. With no collector at all, the id is not kept.
     */
    private val _openRecord = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val openRecord: SharedFlow<String> = _openRecord.asSharedFlow()

    init {
        load()
    }

    fun load() = viewModelScope.launch {
        _viewState.value = ViewState.Loading
        // Any exception thrown while fetching or mapping becomes Error carrying its message, which
        // may be null.
        _viewState.value = try {
            val banners = readerApi.getCarrousel(sessionStore.userId, BANNER).map { item ->
                CatalogBannerItemViewModel(item.coverUrl.orEmpty(), item.title) { _openRecord.tryEmit(item.recordId) }
            }
            // An empty carousel gets its own state so the screen can show a message instead of a
            // blank list.
            if (banners.isEmpty()) ViewState.Empty else ViewState.Loaded(banners)
        } catch (e: Exception) {
            ViewState.Error(e.message)
        }
    }

    companion object {
        const val BANNER = "banner"
    }
}
