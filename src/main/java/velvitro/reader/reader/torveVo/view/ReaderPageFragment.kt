/*
 * Hosts the reading engine's page view and relays page moves. Every call goes through the hosting
 * ReaderActivity's controller and does nothing when there is none. A move that reports success, or
 * an explicit jump or refresh, ends in moved(), which tells the activity, as a
 * ReaderNavigationListener, the controller's current page.
 */
package velvitro.reader.reader.torveVo.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import recorddetail.ReaderNavigationListener
import velvitro.reader.reader.base.view.ReaderActivity

/**
 * The engine's page inside the reader. Each move that lands on a page tells the reader's
 * ReaderNavigationListener which page is shown.
 */
class ReaderPageFragment : Fragment() {

    /**
     * The cast throws if this fragment is hosted by any other activity.
     */
    private val reader: ReaderActivity get() = requireActivity() as ReaderActivity
    private var page: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no controller yet, an empty frame takes the page's place and page stays null, so
        // selectedText() returns "".
        val controller = reader.controller ?: return FrameLayout(requireContext())
        return controller.createView(requireContext()).also {
            it.customSelectionActionModeCallback = reader.selectionActions
            page = it
        }
    }

    /**
     * The page is reported only when the controller says the move happened. A missing controller
     * gives null, which is not true.
     */
    fun nextPage() = moved(reader.controller?.nextPage() == true)

    fun previousPage() = moved(reader.controller?.previousPage() == true)

    /**
     * A jump by progress is always reported, whatever the controller did with it.
     */
    fun goToProgress(to: Double) {
        reader.controller?.goToProgress(to)
        moved(true)
    }

    fun refresh() = moved(true)

    /** The text selected on the page; empty when there is none. */
    fun selectedText(): String {
        val view = page ?: return ""
        if (!view.hasSelection()) return ""
        // The start can lie after the end when the selection was dragged backwards, so min and max
        // order the bounds. For selection 9 to 4, characters 4 through 8 are returned.
        return view.text.substring(minOf(view.selectionStart, view.selectionEnd), maxOf(view.selectionStart, view.selectionEnd))
    }

    private fun moved(landed: Boolean) {
        val controller = reader.controller ?: return
        if (landed) (requireActivity() as ReaderNavigationListener).onPageSelected(controller.currentPage)
    }
}
