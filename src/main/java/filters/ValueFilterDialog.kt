/*
 * The dialog opens with an empty list. A coroutine then fetches the catalogue's facets and adds
 * the values for the chosen filter to the adapter the dialog already shows. Tapping a value posts
 * it to the parent fragment manager, and the dialog closes. If the fetch fails, the dialog closes
 * with no value picked.
 */
package filters

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.reader.store.ReaderApi
import es.velvitro.savia.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Refines a search by one filter (setFilterId: "author", "subject"): lists the values the
 * catalogue has for it (the server's facets) and hands the one picked back as the fragment result
 * RESULT (KEY_FILTER, KEY_VALUE).
 */
class ValueFilterDialog : DialogFragment() {

    private val api: ReaderApi by inject()

    fun setFilterId(filterId: String) {
        arguments = bundleOf(KEY_FILTER to filterId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A dialog made without setFilterId gets an empty id. No facet matches an empty id, so the
        // list stays empty.
        val filterId = requireArguments().getString(KEY_FILTER).orEmpty()
        val values = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        lifecycleScope.launch {
            try {
                values.addAll(api.getSearchByFilter(0, 0, "*", "", false, true, "", true).facets[filterId].orEmpty())
            } catch (e: CancellationException) {
                // Cancellation, which happens when the dialog's lifecycle ends, must pass through
                // rather than be treated as a failed fetch.
                throw e
            } catch (e: Exception) {
                dismiss()
            }
        }
        // The adapter starts empty, and the later addAll refreshes the list the dialog shows.
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.SEARCH_REFINE, filterId))
            .setAdapter(values) { _, which ->
                parentFragmentManager.setFragmentResult(RESULT, bundleOf(KEY_FILTER to filterId, KEY_VALUE to values.getItem(which)))
            }
            .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
            .create()
    }

    companion object {
        const val RESULT = "value_filter"
        const val KEY_FILTER = "filter"
        const val KEY_VALUE = "value"

        @JvmStatic
        fun create() = ValueFilterDialog()
    }
}
