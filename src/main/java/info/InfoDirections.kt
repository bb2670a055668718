/*
 * Builds the navigation action that opens a record's information screen, together with its
 * arguments.
 */
package info

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.savia.R

/**
 * Navigation to a record's information screen (record_nav_graph), as Safe Args would generate it
 * for the bookshelf's action action_to_info.
 */
object InfoDirections {

    /**
     * Private, so callers only ever get it as NavDirections from actionToInfo.
     */
    private data class ActionToInfo(
        val recordId: String,
        val origin: String,
        val listId: String?,
        val searchText: String?,
        val isSample: Boolean,
        val openComments: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_info
        /**
         * Builds a new Bundle on each read. The keys must match the argument names the destination
         * reads. A null listId or searchText is stored as null.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("bundle_record_id", recordId)
                putString("origin", origin)
                putString("listId", listId)
                putString("searchText", searchText)
                putBoolean("isSample", isSample)
                putBoolean("openComments", openComments)
            }
    }

    @JvmStatic
    fun actionToInfo(
        recordId: String,
        origin: String,
        listId: String?,
        searchText: String?,
        isSample: Boolean,
        openComments: Boolean
    ): NavDirections = ActionToInfo(recordId, origin, listId, searchText, isSample, openComments)
}
