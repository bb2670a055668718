package search

import catalog.CatalogEntry

/** One page of a catalogue search. */
data class SearchResult(
    val total: Int = 0,
    val page: Int = 0,
    val records: List<CatalogEntry> = emptyList(),
    /** Asked with includeFacets: the values each filter ("author", "subject") takes in all the matches. */
    val facets: Map<String, List<String>> = emptyMap()
)
