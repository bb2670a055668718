/*
 * Reduces an empty-search answer to its query, filter, total and record titles.
 */
package mappers

import searchusecases.EmptySearch
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

fun EmptySearch.toSearchResultUi() = SearchResultUi(query, filter, result.total, result.records.map { it.title })
