/*
 * Reads the section name from its arguments, titles the toolbar with the current destination's
 * label, and asks SectionViewModel to load that section. It collects the view state for as long as
 * the view lives. On every state it toggles a loading indicator and a message, and it replaces the
 * list adapter. A tap navigates to a user list, changes a setting through the view model or
 * activity, or opens the row's link in a browser.
 */
package velvitro.reader_kotlin.ui.sections

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.ToolbarFragment
import app.base.showScreenToolbar
import es.velvitro.savia.R
import extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.sections.SectionViewModel.Row
import velvitro.reader_kotlin.ui.sections.SectionViewModel.ViewState

/**
 * One list section of the More tab under its own toolbar (its destination gives the section and
 * the title): rows with a title and a line below; links open in the browser, settings change.
 */
class SectionFragment : ToolbarFragment() {

    private val sectionViewModel: SectionViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_section, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument must be present and must be a Section name. Otherwise this line throws and
        // the screen fails to open.
        val section = Section.valueOf(requireArguments().getString("section")!!)
        showScreenToolbar(view, findNavController().currentDestination?.label?.toString().orEmpty()) { findNavController().navigateUp() }
        val list = view.findViewById<RecyclerView>(R.id.section_list)
        val message = view.findViewById<TextView>(R.id.section_message)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Collection ends with the view's lifecycle scope. A recreated view starts a new collector
        // and receives the latest state at once.
        viewLifecycleOwner.lifecycleScope.launch {
            sectionViewModel.viewState.collect { state ->
                view.findViewById<View>(R.id.section_loading).setVisible(state is ViewState.Loading)
                val rows = (state as? ViewState.Loaded)?.rows.orEmpty()
                // The message shows for an error or for a loaded but empty list. For example,
                // Loaded(emptyList()) shows SECTION_EMPTY, while Loading hides the message.
                message.setVisible(state is ViewState.Error || (state is ViewState.Loaded && rows.isEmpty()))
                // An Error shows its own message. Every other state sets the empty-section text,
                // which is visible only when the line above allows it.
                message.text = (state as? ViewState.Error)?.message ?: getString(R.string.SECTION_EMPTY)
                // Loading and Error get an adapter with no rows, which clears the old ones.
                list.adapter = RowAdapter(rows)
            }
        }
        // A missing list id becomes 0, and only USER_LIST reads it.
        sectionViewModel.load(section, arguments?.getInt("key_arg_list_id") ?: 0)
    }

    private fun open(row: Row) {
        // A row with a list id opens that list, and the return skips the link handling.
        row.listId?.let { return findNavController().navigate(R.id.userListsFragment, bundleOf("key_arg_list_id" to it)) }
        when (row.link) {
            // Rows without a link do nothing on tap.
            null -> {}
            SectionViewModel.SETTING_NOTIFICATIONS -> sectionViewModel.toggleNotifications()
            // Switches by the first current locale: es switches to en, and any other language
            // switches to es.
            SectionViewModel.SETTING_LANGUAGE -> (requireActivity() as? BaseActivity)?.changeLanguage(
                if (resources.configuration.locales[0].language == "es") "en" else "es"
            )
            else -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(row.link)))
        }
    }

    /**
     * Binds each row into the platform two-line list item. The click listener captures the row
     * bound at that position.
     */
    private inner class RowAdapter(private val rows: List<Row>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        ) {}

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = row.title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = row.subtitle
            holder.itemView.setOnClickListener { open(row) }
        }
    }
}
