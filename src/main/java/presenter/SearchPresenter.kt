/*
 * Drives the search screen behind SearchContract, which it also treats as its hosting Fragment.
 * Text searches, suggestions and the initial results all call ReaderApi.getSearchByFilter inside
 * the fragment's view-lifecycle scope. A text search with hits is stored as a recent search and
 * opens a results screen through the view, carrying the chosen filter type and any refine values.
 * filterType and filterValues persist between calls, so a type picked in the menu applies to every
 * later search until it is changed.
 */
package presenter

import adapters.ResultsPagerAdapter
import adapters.SearchHistoryAdapter
import adapters.SearchSuggestionsAdapter
import analytics.AnalyticsTracker
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import catalog.CatalogEntry
import es.velvitro.savia.R
import filters.ValueFilterDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import search.SearchResult
import searchview.SearchContract
import velvitro.reader.search.model.dao.SearchFilter
import velvitro.reader.search.model.dao.SearchFilterValue
import velvitro.reader.search.model.dao.SearchResults
import velvitro.reader.search.view.SearchNavigation
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters
import velvitro.reader.search.view.widgets.ToolbarSearchView

/**
 * The search screen's work: suggestions and searches on the server (ReaderApi.getSearchByFilter),
 * the recent searches (SessionStore), the results by tab. On a results destination (its arguments
 * hold a SearchResultParameters) the pager shows that search; on the search screen itself it
 * shows the catalogue, newest first.
 */
class SearchPresenter(private val view: SearchContract) : KoinComponent {

    private val api: ReaderApi by inject()
    private val session: SessionStore by inject()
    private val analytics: AnalyticsTracker by inject()

    /**
     * The view must be a Fragment; any other implementation makes this cast throw
     * ClassCastException.
     */
    private val fragment = view as Fragment
    /**
     * Null on the search screen itself and set on a results destination. It decides what
     * loadResults fetches and what the field shows.
     */
    private val shownSearch = fragment.arguments?.getSerializable(SearchNavigation.Actions.KEY_SEARCH_PARAMS) as? SearchResultParameters
    private val suggestionsAdapter = SearchSuggestionsAdapter()
    /**
     * Tapping a recent search fills the field and searches it again with the current filter type.
     */
    private val historyAdapter = SearchHistoryAdapter { query -> searchText(query) }
    private var pagerAdapter: ResultsPagerAdapter? = null
    private var tabs = emptyList<ResultsPagerAdapter.Tab>()
    private var filterType = ""
    private val filterValues = HashMap<SearchFilter, SearchFilterValue>()
    private var query = ""
    private var suggestionsJob: Job? = null

    /** What the library calls its learning experiences (empty: the app's name for them). */
    private val experiencesName get() = session.getConfiguration()?.menu?.bookClubName.orEmpty()

    init {
        view.showExperiencesTitle(experiencesName)
    }

    /**
     * Looked up on every use, because the view lifecycle owner changes each time the view is
     * recreated. Using it while the fragment has no view throws IllegalStateException.
     */
    private val scope get() = fragment.viewLifecycleOwner.lifecycleScope

    /** The field shows the results' query, or the last one searched from this screen. */
    fun getToolbarConfiguration() = ToolbarSearchView.Configuration(
        fragment.getString(R.string.SEARCH_HINT), (shownSearch ?: view.getSearchResultParameters())?.searchText?.takeIf { it != ALL }.orEmpty()
    )

    fun getSuggestionsAdapter() = suggestionsAdapter

    /**
     * The adapter is refreshed from the session every time it is asked for.
     */
    fun getHistoryAdapter() = historyAdapter.also { it.submit(session.getRecentSearches()) }

    fun hasSearchHistory() = session.getRecentSearches().isNotEmpty()

    /** The last query searched here (or of the results this screen last opened). */
    fun getQuery() = query.ifEmpty { view.getSearchResultParameters()?.searchText.orEmpty() }

    /**
     * The new adapter starts with any tabs already loaded, so a recreated view shows them at once;
     * later loads submit to this adapter.
     */
    fun createPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) =
        ResultsPagerAdapter(fragmentManager, lifecycle).also {
            it.submit(tabs)
            pagerAdapter = it
        }

    /** The recent searches may have changed elsewhere (another screen's search). */
    fun onResume() {
        historyAdapter.submit(session.getRecentSearches())
    }

    fun refresh() = loadResults(true)

    /** Fetches the pager's results again when [startOnRecentFirst]; otherwise the shown ones stay. */
    fun loadResults(startOnRecentFirst: Boolean) {
        // Without a refresh request, the loading indicator is simply hidden and the current tabs
        // stay.
        if (!startOnRecentFirst) return view.hideLoadingDelayed()
        val search = shownSearch
        // A results destination repeats its own search and filter, unsorted. The search screen
        // asks for everything, sorted by recent. Only the first 100 records are fetched.
        request({ api.getSearchByFilter(0, PAGE, search?.searchText ?: ALL, search?.filter.orEmpty(), false, false, if (search == null) SORT_RECENT else "", true) }) { result ->
            tabs = tabsOf(result.records)
            pagerAdapter?.submit(tabs)
            view.setupResultsPager()
        }
    }

    /** Suggestions for [text] (the screen asks from four characters): titles, or the searched field's values. */
    fun searchSuggestions(text: String) {
        // Each new text cancels the previous request, so only the latest text can fill the list.
        suggestionsJob?.cancel()
        suggestionsJob = scope.launch {
            val found = try {
                api.getSearchByFilter(0, SUGGESTIONS, text, filterType, false, false, "", true).records
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            // A reply for text that the field no longer holds is dropped. A failed request leaves
            // the list empty instead of showing an error.
            if (view.getSearchText() != text) return@launch
            // Suggestions follow the filter type: the author, the subjects containing the text, or
            // the title. Duplicates are removed and at most 8 are kept. For "hist" by subject, a
            // record with History and Art suggests only History.
            suggestionsAdapter.submit(found.flatMap { suggestionsOf(it, text) }.distinct().take(SUGGESTIONS))
            view.showSuggestions()
        }
    }

    fun selectSuggestion(position: Int) = searchText(suggestionsAdapter.getItem(position))

    /**
     * Searches [text] in the field the type menu shows (empty: all fields); it joins the recent
     * searches. The screen's [type] is not used: a screen whose view was made anew keeps its old
     * pick while its menu, and this presenter, start again from all fields.
     */
    fun search(text: String, @Suppress("UNUSED_PARAMETER") type: String) {
        // Blank text does nothing. Surrounding spaces are trimmed before the text is stored and
        // searched.
        val searched = text.trim().ifEmpty { return }
        query = searched
        suggestionsJob?.cancel()
        session.setRecentSearch(searched)
        historyAdapter.submit(session.getRecentSearches())
        analytics.trackEvent("EVENT_SEARCH")
        // Captured now, so the results open with the type this search used even if the menu
        // changes while the request runs.
        val filter = filterType
        // No hits shows the not-found panel, which offers the suggest option only when the library
        // has an email configured. Otherwise the results screen opens with the query and the
        // total.
        request({ api.getSearchByFilter(0, PAGE, searched, filter, false, false, "", true) }) { result ->
            if (result.total == 0) view.showNotFoundWithSuggest(!session.getConfiguration()?.libraryInfo?.email.isNullOrEmpty())
            else openResults(searched, filter, SearchResults(searched, result.total))
        }
    }

    /** The search type picked in the menu; a type with values (author, subject) opens the refine dialog. */
    fun setFilterType(typeId: String, iconType: String) {
        filterType = typeId
        // Types without values only change which field is searched.
        if (typeId !in REFINABLE) return
        // The listener sits on the activity's fragment manager and lives as long as this view;
        // registering again under the same key replaces the earlier one. A picked value is stored
        // for its type and searched right away.
        fragment.requireActivity().supportFragmentManager.setFragmentResultListener(ValueFilterDialog.RESULT, fragment.viewLifecycleOwner) { _, result ->
            val value = result.getString(ValueFilterDialog.KEY_VALUE).orEmpty()
            filterValues[SearchFilter(typeId)] = SearchFilterValue(value)
            searchText(value)
        }
        view.onFilterValueSelected(SearchFilterValue(typeId, iconType))
    }

    /** A search_params deep link ("query=...&type=..."): its query searched in its type's field (author, subject, learning experiences). */
    fun applySearchParams(params: String) {
        // The "?" prefix turns the string into a URI query that getQueryParameter can decode.
        // "query=ana&type=author" sets the author filter and searches ana.
        val uri = Uri.parse("?$params")
        val type = uri.getQueryParameter("type")
        // A missing or unknown type keeps the current filter type.
        if (type == "learning_experiences") filterType = LEARNING_EXPERIENCES else if (type in REFINABLE) filterType = type!!
        // A missing or empty query changes only the type.
        searchText(uri.getQueryParameter("query").orEmpty().ifEmpty { return })
    }

    fun clearSearchHistory() {
        session.setRecentSearches(emptyList())
        historyAdapter.submit(emptyList())
        view.showSearchHistoryView()
    }

    /** The whole catalogue as results. */
    fun openCatalog() = openResults(ALL, "", null)

    /** Every learning experience (book club) as results. */
    fun openExperiences() = openResults(ALL, LEARNING_EXPERIENCES, null)

    private fun searchText(text: String) {
        // Keeps the field in step with searches that don't come from typing: history, suggestions,
        // refine values and deep links.
        view.setSearchText(text)
        search(text, filterType)
    }

    /**
     * The refine value is looked up for this filter type. The whole map is copied, so later picks
     * cannot change what the opened screen received.
     */
    private fun openResults(text: String, filter: String, found: SearchResults?) = view.openSearchResults(
        text, null, filterValues[SearchFilter(filter)], null, found, SearchFilter(filter),
        filter.isNotEmpty(), filterValues.isNotEmpty(), false, HashMap(filterValues), null
    )

    /** Runs [call]; [onResult] on success, the disconnection panel on failure, and the loading ends either way. */
    private fun request(call: suspend () -> SearchResult, onResult: (SearchResult) -> Unit) {
        // Cancellation is rethrown, and any other failure shows the retry panel.
        // hideLoadingDelayed runs after success, failure and cancellation alike.
        scope.launch {
            try {
                onResult(call())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                view.onSearchRetry()
            } finally {
                view.hideLoadingDelayed()
            }
        }
    }

    private fun suggestionsOf(record: CatalogEntry, text: String): List<String> = when (filterType) {
        "author" -> listOf(record.author)
        "subject" -> record.subjects.filter { it.contains(text, ignoreCase = true) }
        else -> listOf(record.title)
    }

    private fun tabsOf(records: List<CatalogEntry>): List<ResultsPagerAdapter.Tab> {
        val byFormat = records.groupBy { it.format }.map { (format, found) ->
            val title = FORMATS[format]?.let(fragment::getString) ?: experiencesName.ifEmpty { fragment.getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES) }
            ResultsPagerAdapter.Tab(title, found)
        }
        // Tabs follow the order in which each format first appears in the records. A single format
        // yields just its own tab; ebooks and audio together give All, Ebook, Audio.
        return if (byFormat.size < 2) byFormat else listOf(ResultsPagerAdapter.Tab(fragment.getString(R.string.SEARCH_TAB_ALL), records)) + byFormat
    }

    private companion object {
        /**
         * The search text meaning everything; the toolbar leaves the field empty instead of
         * showing it.
         */
        const val ALL = "*"
        const val PAGE = 100
        const val SUGGESTIONS = 8
        const val SORT_RECENT = "recent"
        const val LEARNING_EXPERIENCES = "LEARNING_EXPERIENCES"
        val REFINABLE = setOf("author", "subject")
        val FORMATS = mapOf(
            "ebook" to R.string.REUSABLE_KEY_EBOOK, "audio" to R.string.REUSABLE_KEY_AUDIO, "video" to R.string.REUSABLE_KEY_VIDEO,
            "html" to R.string.SEARCH_FORMAT_HTML, "scorm" to R.string.SEARCH_FORMAT_SCORM
        )
    }
}
