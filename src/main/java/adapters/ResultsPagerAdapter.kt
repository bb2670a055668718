/*
 * Feeds a ViewPager2 one page fragment per tab, built from that tab's records. Each submit bumps a
 * generation counter that is folded into every item id. FragmentStateAdapter then treats all
 * earlier pages as gone and recreates them instead of reusing stale fragments. Each page passes
 * its records' ids and display lines through arguments, and a tap reports the id to a parent
 * SearchContract.
 */
package adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import catalog.CatalogEntry
import searchview.SearchContract

/**
 * The results by tab (all, then one tab per format found). Each submit is a new generation of
 * pages, so the pager drops the old ones.
 */
class ResultsPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * A tab's records are turned into page arguments only when its fragment is created.
     */
    class Tab(val title: String, val records: List<CatalogEntry>)

    private var tabs = emptyList<Tab>()
    /**
     * Starts at 0 and increments on every submit, making every submit a new generation.
     */
    private var generation = 0L

    fun submit(tabs: List<Tab>) {
        this.tabs = tabs
        generation++
        notifyDataSetChanged()
    }

    fun getTabTitle(position: Int): String = tabs[position].title

    override fun getItemCount() = tabs.size

    /**
     * The id is generation times 100 plus position; for example, generation 3, position 2 gives
     * 302. Ids stay distinct while a submit has at most 100 tabs.
     */
    override fun getItemId(position: Int) = generation * MAX_TABS + position

    /**
     * After a submit moves to generation 4, the old id 302 gives 302 / 100 = 3, which is not 4, so
     * its fragment is dropped. The second check rejects positions past the current tab count.
     */
    override fun containsItem(itemId: Long) = itemId / MAX_TABS == generation && itemId % MAX_TABS < tabs.size

    override fun createFragment(position: Int): Fragment = SearchResultsPageFragment.of(tabs[position].records)

    private companion object {
        const val MAX_TABS = 100L
    }
}

/** One tab of results: title, then author and format; a tap opens the record (through the search screen). */
class SearchResultsPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // Ids and lines are parallel lists built from the same records in of, so index i of each
        // describes one record.
        val ids = args.getStringArrayList(IDS).orEmpty()
        val lines = args.getStringArrayList(LINES).orEmpty()
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = ids.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
                ) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Every line built in of contains a newline, so the split always yields two
                    // parts. For example, "Title\nAuthor · EPUB" gives "Title" and "Author ·
                    // EPUB", and an empty author and format give an empty detail.
                    val (title, detail) = lines[position].split('\n', limit = 2)
                    holder.itemView.findViewById<TextView>(android.R.id.text1).text = title
                    holder.itemView.findViewById<TextView>(android.R.id.text2).text = detail
                    // The tap reaches the search screen only when the parent fragment implements
                    // SearchContract; otherwise it does nothing.
                    holder.itemView.setOnClickListener { (parentFragment as? SearchContract)?.onResultSelected(ids[position]) }
                }
            }
        }
    }

    companion object {
        private const val IDS = "ids"
        private const val LINES = "lines"

        fun of(records: List<CatalogEntry>) = SearchResultsPageFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(IDS, ArrayList(records.map { it.id }))
                // Empty author or format values are dropped before joining, so no stray separator
                // appears; an author alone gives just the author.
                putStringArrayList(LINES, ArrayList(records.map { "${it.title}\n" + listOf(it.author, it.format).filter(String::isNotEmpty).joinToString(" · ") }))
            }
        }
    }
}
