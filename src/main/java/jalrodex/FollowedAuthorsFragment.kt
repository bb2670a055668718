/*
 * Loads the followed authors once the view exists and adds one row per author by hand to a
 * LinearLayout. A failed load and an empty answer both show the message, each with its own text.
 * The loading view is hidden once the answer or an I/O failure arrives. Each row's colour comes
 * from the author's name. Tapping a row opens the search graph with an encoded query.
 */
package jalrodex

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentJalroDexDetailBinding
import app.databinding.ItemFollowedAuthorBinding
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import authors.Author
import es.velvitro.savia.R
import extensions.setVisible
import java.io.IOException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The authors the user follows (the library's JalroDex), each with a colour of its own; a tap
 * searches the catalogue for the author's works.
 */
class FollowedAuthorsFragment : Fragment() {

    private val api: ReaderApi by inject()
    private val session: SessionStore by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<FragmentJalroDexDetailBinding>(inflater, R.layout.fragment_followed_authors_detail, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.RECORD_FOLLOWED_AUTHORS)
            setNavigationIcon(R.drawable.i_arrow_back_header_24)
            setNavigationOnClickListener { findNavController().popBackStack() }
        }
        val message = view.findViewById<TextView>(R.id.followed_authors_message)
        // Runs within the view's lifecycle, so it is cancelled along with the view and the view
        // lookups below still find their targets.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only I/O failures become null, which shows the error text. Any other exception ends
            // the coroutine.
            val authors = try {
                api.getJalroDex(session.userId).map { toUi(it) }
            } catch (e: IOException) {
                null
            }
            view.findViewById<View>(R.id.followed_authors_loading).setVisible(false)
            message.setVisible(authors.isNullOrEmpty())
            // When there are authors, the message is hidden, so its text is set but never seen.
            message.setText(if (authors == null) R.string.REUSABLE_KEY_GENERIC_ERROR else R.string.FOLLOWED_AUTHORS_EMPTY)
            authors?.forEach { show(it, view.findViewById(R.id.followed_authors_list)) }
        }
    }

    private fun show(author: FollowedAuthorUi, list: LinearLayout) {
        val row = DataBindingUtil.inflate<ItemFollowedAuthorBinding>(layoutInflater, R.layout.item_followed_author, list, false).root
        row.findViewById<TextView>(R.id.followed_author_initial).apply {
            // The first character of the name; an empty name gives an empty initial.
            text = author.name.take(1)
            setBackgroundColor(Color.parseColor(author.color))
        }
        row.findViewById<TextView>(R.id.followed_author_name).text = author.name
        row.setOnClickListener {
            // Uri.Builder encodes the values. For example, "Ana María" becomes
            // query=Ana%20Mar%C3%ADa&type=author.
            val params = Uri.Builder().appendQueryParameter("query", author.name).appendQueryParameter("type", "author").build()
            findNavController().navigate(R.id.search_nav_graph, bundleOf("search_params" to params.encodedQuery))
        }
        list.addView(row)
    }

    /** An author with a colour of the palette, always the same one for the same name. */
    private fun toUi(author: Author) = FollowedAuthorUi(author.name, PALETTE[Math.floorMod(author.name.hashCode(), PALETTE.size)])

    private companion object {
        // floorMod keeps the index between 0 and 5 even for negative hash codes: a hash of -7
        // picks index 5. String.hashCode gives the same value on every run, so a name always keeps
        // its colour.
        val PALETTE = listOf("#00695C", "#6A1B9A", "#C62828", "#1565C0", "#EF6C00", "#2E7D32")
    }
}
