/*
 * Builds the opening page of a search before the user has typed anything. The use case turns one
 * call into a single-value flow. It sends the query, with or without the learning-experiences
 * filter, to the reader API, and pairs the first page it gets back with the query and filter that
 * were sent.
 */
package searchusecases

import app.reader.store.ReaderApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import search.SearchResult

/** A search as asked: its [query] and [filter], and the first page the server found. */
data class EmptySearch(val query: String, val filter: String, val result: SearchResult)

/**
 * The first page of a search with no user text yet ([query] is a default one), over the whole
 * catalogue or, for [isLearningExperiencesCall], over learning experiences only.
 */
class GetEmptySearch(private val api: ReaderApi) {
    /**
     * The flow is cold, so every collection sends a new request. An exception from the API reaches
     * the collector, and nothing is emitted in that case.
     */
    operator fun invoke(query: String, isLearningExperiencesCall: Boolean): Flow<EmptySearch> = flow {
        // An empty filter searches the whole catalogue.
        val filter = if (isLearningExperiencesCall) FILTER_LEARNING_EXPERIENCES else ""
        // Asks for the first 20 matches, including unavailable records, with no facets and in the
        // server's default order.
        val result = api.getSearchByFilter(
            page = 0, size = PAGE_SIZE, query = query, filter = filter, availableOnly = false,
            includeFacets = false, sort = "", ascending = true
        )
        emit(EmptySearch(query, filter, result))
    }

    companion object {
        const val FILTER_LEARNING_EXPERIENCES = "LEARNING_EXPERIENCES"
        const val PAGE_SIZE = 20
    }
}
