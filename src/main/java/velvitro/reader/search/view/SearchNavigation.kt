/*
 * Builds the NavDirections the search section navigates with. Each action packs its arguments into
 * a fresh Bundle and pairs it with a destination id in a private Route. results opens the record
 * graph for a picked record, and resultsWithParams opens the results screen with a
 * SearchResultParameters that travels serialized under KEY_SEARCH_PARAMS.
 */
package velvitro.reader.search.view

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.savia.R
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters

/** Where the search section leads, as Safe Args would generate its actions. */
object SearchNavigation {

    /**
     * A plain holder: the NavController reads actionId and arguments from it exactly as they were
     * built.
     */
    private class Route(override val actionId: Int, override val arguments: Bundle) : NavDirections

    object Actions {
        /** The arguments key of the search a results destination shows. */
        const val KEY_SEARCH_PARAMS = "search_result_params"

        /**
         * A record picked in the results ([recordId]), opened on the record screen with where it
         * came from ([origin], a RecordRegisterView value).
         */
        @JvmStatic
        fun results(
            recordId: String,
            origin: String,
            listId: String?,
            searchText: String?,
            isSample: Boolean,
            openComments: Boolean,
            catalogId: String?
        ): NavDirections = Route(R.id.record_nav_graph, Bundle().apply {
            // These keys must match the argument names the record destination reads. A null string
            // is still stored under its key, so the key is always present.
            putString("bundle_record_id", recordId)
            putString("origin", origin)
            putString("listId", listId)
            putString("searchText", searchText)
            putBoolean("isSample", isSample)
            putBoolean("openComments", openComments)
            putString("search_value_catalog_id", catalogId)
        })

        /** The results screen for [params], opened from the screen named [origin]. */
        @JvmStatic
        fun resultsWithParams(origin: String, params: SearchResultParameters): NavDirections =
            Route(R.id.searchResultFragment, Bundle().apply {
                putString("origin", origin)
                // Keyed by the constant, so the results destination can read it back under the
                // same name.
                putSerializable(KEY_SEARCH_PARAMS, params)
            })
    }
}
