package velvitro.reader.search.view.searchResult.bundle

import android.util.Pair
import java.io.Serializable
import velvitro.reader.search.model.dao.SearchFilter
import velvitro.reader.search.model.dao.SearchFilterValue
import velvitro.reader.search.model.dao.SearchResults

/**
 * A search as the results screen is given it (see SearchNavigation.Actions.resultsWithParams):
 * its text and the field it searches ([selectedFilterItem], else the screen's
 * [selectedFilterType]). Serializable, so it travels in the destination's arguments; the results
 * screen searches again, so language, sort and refinements are not kept.
 */
@Suppress("UNUSED_PARAMETER")
class SearchResultParameters(
    val searchText: String,
    language: String?,
    searchFilterValue: SearchFilterValue?,
    sortType: String?,
    filtersMap: Map<SearchFilter, SearchFilterValue>?,
    searchResult: SearchResults?,
    val selectedFilterItem: SearchFilter?,
    val selectedFilterType: String,
    isFilterActive: Boolean,
    areFiltersActive: Boolean,
    isFiltersVisible: Boolean,
    languageFilter: Pair<String, String>?
) : Serializable {

    /** The field the results are searched in. */
    val filter: String get() = selectedFilterItem?.id ?: selectedFilterType
}
