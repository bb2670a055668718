/*
 * Shows the user's holds in a RecyclerView, loaded once per view from ReaderApi in the view's
 * lifecycle scope. While the request runs, a progress view shows. On success a HoldsAdapter is
 * built over the returned list, and an empty-state view shows when there are none. On failure the
 * message goes to showError and the list keeps no adapter. HoldsAdapter draws each hold's title,
 * author and status label and icon.
 */
package velvitro.reader_kotlin.ui.holds.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ToolbarFragment
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import extensions.setVisible
import hold.Hold
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The user's holds from the server, each with its state's icon and label (HoldStatus); a state
 * the app does not know reads as waiting.
 */
class HoldsFragment : ToolbarFragment() {

    /**
     * Both are injected lazily by Koin, on first use inside the coroutine.
     */
    private val api: ReaderApi by inject()
    private val session: SessionStore by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_holds, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.HOLDS))
        view.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.HOLDS)
        val list = view.findViewById<RecyclerView>(R.id.holds_list)
        val empty = view.findViewById<View>(R.id.holds_empty)
        val loading = view.findViewById<View>(R.id.holds_loading)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Tied to the view's lifecycle, so leaving the screen cancels the request and no view of a
        // destroyed layout is touched.
        viewLifecycleOwner.lifecycleScope.launch {
            loading.setVisible(true)
            try {
                val holds = api.getHolds(session.userId)
                list.adapter = HoldsAdapter(holds)
                empty.setVisible(holds.isEmpty())
            } catch (e: Exception) {
                // Cancellation is passed on rather than reported as an error.
                if (e is CancellationException) throw e
                showError(e.message ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
            } finally {
                // Runs on success, failure and cancellation alike, so the progress view does not
                // stay up.
                loading.setVisible(false)
            }
        }
    }

    /**
     * Holds a list fixed at creation; new data means a new adapter.
     */
    private class HoldsAdapter(private val holds: List<Hold>) : RecyclerView.Adapter<HoldsAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.hold_title)
            val author: TextView = view.findViewById(R.id.hold_author)
            val status: TextView = view.findViewById(R.id.hold_status)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hold, parent, false))

        override fun getItemCount() = holds.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val hold = holds[position]
            val status = hold.holdStatus
            holder.title.text = hold.title
            holder.author.text = hold.author
            holder.status.setText(status.labelResource)
            // An iconResource of -1 becomes 0, which sets no start drawable, so a recycled row
            // loses any icon it had; the relative start side follows right-to-left layouts.
            holder.status.setCompoundDrawablesRelativeWithIntrinsicBounds(status.iconResource.takeIf { it != -1 } ?: 0, 0, 0, 0)
        }
    }
}
