/*
 * Lists the calls the search presenter makes on the screen that implements this interface. The
 * presenter does the work and pushes each outcome back through one of these methods. A typed text
 * leads to a call that shows or clears suggestions. A finished search leads to either the results
 * screen, with the whole filter and sort state passed in one call, or the not-found panel. A
 * connection failure leads to the retry panel. All of these calls go one way, presenter to screen,
 * and only the search text and the last search parameters are read back.
 */
package searchview

import android.util.Pair
import velvitro.reader.search.model.dao.SearchFilter
import velvitro.reader.search.model.dao.SearchFilterValue
import velvitro.reader.search.model.dao.SearchResults
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters

/** The search screen as its presenter (presenter.SearchPresenter) drives it. */
interface SearchContract {
    /** The search last opened from this screen, if any. */
    fun getSearchResultParameters(): SearchResultParameters?

    /** Fills the search field with [query], which the presenter is searching. */
    fun setSearchText(query: String)

    fun getSearchText(): String

    /** Shows the recent searches again (they changed). */
    fun showSearchHistoryView()

    /** Hides the loading indicator once the work in hand is done. */
    fun hideLoadingDelayed()

    /** The server could not be reached: the disconnection panel. */
    fun onSearchRetry()

    /** The results pager's tabs changed (its adapter comes from the presenter). */
    fun setupResultsPager()

    /** The suggestions adapter has new suggestions for the text being typed. */
    fun showSuggestions()

    /** Closes the suggestions or not-found panel. */
    fun clearSuggestions()

    /** The picked search type has values to refine by: the refine dialog for [filterValue]. */
    fun onFilterValueSelected(filterValue: SearchFilterValue)

    fun showSearchAll()

    /** A record of the results was picked. */
    fun onResultSelected(recordId: String)

    /** The learning-experiences button, named as the library calls them (empty: the default name). */
    fun showExperiencesTitle(displayName: String)

    /** The search found nothing; the library takes purchase suggestions when [isLibraryInfoConfigured]. */
    fun showNotFoundWithSuggest(isLibraryInfoConfigured: Boolean)

    /** The search found records: its results screen. */
    fun openSearchResults(
        searchText: String,
        language: String?,
        searchFilterValue: SearchFilterValue?,
        sortType: String?,
        searchResult: SearchResults?,
        selectedFilterItem: SearchFilter?,
        isFilterActive: Boolean,
        areFiltersActive: Boolean,
        isFiltersVisible: Boolean,
        filtersMap: Map<SearchFilter, SearchFilterValue>?,
        languageFilter: Pair<String, String>?
    )
}
