/*
 * Builds NavDirections by hand: the route's action id is the search graph itself, and its only
 * argument is the encoded query string.
 */
package components

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.savia.R

/** Routes into other sections of the main navigation graph. */
object NavigationRoutes {

    private class Route(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /**
     * The search section over learning experiences, started with [query]; its search_params are
     * a deep link's query (as MainActivity passes them), [origin] the screen that asks.
     */
    fun searchLearningExperiences(
        catalogId: String?,
        filterValue: String?,
        query: String,
        origin: String,
        focusSearchBar: Boolean = false
    ): NavDirections {
        // Parameters are appended in a fixed order, with catalog and filter only when given. For
        // example, query cats from origin home gives
        // query=cats&type=learning_experiences&origin=home&focus=false.
        val params = Uri.Builder().appendQueryParameter("query", query).appendQueryParameter("type", "learning_experiences")
        catalogId?.let { params.appendQueryParameter("catalog", it) }
        filterValue?.let { params.appendQueryParameter("filter", it) }
        params.appendQueryParameter("origin", origin).appendQueryParameter("focus", focusSearchBar.toString())
        return Route(R.id.search_nav_graph, Bundle().apply { putString("search_params", params.build().encodedQuery) })
    }
}
