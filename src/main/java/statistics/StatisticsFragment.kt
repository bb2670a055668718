/*
 * Shows the user's reading statistics in a two-tab pager, driven by the view model's state. Each
 * time the state changes, the progress view, the error text or the pager is made visible. A Loaded
 * state also hands its items to the adapter and keeps them in statistics for pages created later.
 * Loading starts when the view is created, unless a loaded state is already held. A tap on the
 * error text starts loading again.
 */
package statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.base.ToolbarFragment
import app.base.showScreenToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.savia.R
import extensions.setVisible
import model.StatisticsItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel.State

/**
 * The reading statistics (More tab): the server's statistics for the user in a pager, one page of
 * readings and one of totals per format. Loading shows a progress, a failure a message that
 * retries on a tap.
 */
class StatisticsFragment : ToolbarFragment() {

    /**
     * Provided by Koin and scoped to the fragment, so a loaded state outlives the view being
     * created again.
     */
    private val viewModel: StatisticsViewModel by viewModel()
    /**
     * Set in onViewCreated; using it before then throws.
     */
    private lateinit var pagerAdapter: StatisticsPagerAdapter

    /** The statistics once loaded; pages made later read them here. */
    var statistics: List<StatisticsItem>? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_statistics, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back action passed here navigates up from this screen.
        showScreenToolbar(view, getString(R.string.STATISTICS)) { findNavController().navigateUp() }
        pagerAdapter = StatisticsPagerAdapter(this)
        val pager = view.findViewById<ViewPager2>(R.id.statistics_pager)
        pager.adapter = pagerAdapter
        // With two pages, a limit of 1 keeps the page not on screen built as well.
        pager.offscreenPageLimit = 1
        val titles = listOf(R.string.STATISTICS_READINGS, R.string.STATISTICS_TOTALS)
        // Titles are picked by page position, so every page the adapter reports needs a title in
        // this list.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.statistics_tabs), pager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
        val error = view.findViewById<TextView>(R.id.statistics_error)
        error.setOnClickListener { viewModel.load() }
        // Observing with the view's lifecycle stops updates once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.statistics_progress).setVisible(state == State.Loading)
            error.setVisible(state == State.Error)
            pager.setVisible(state is State.Loaded)
            if (state is State.Loaded) {
                // Set before the adapter is updated, so pages created as a result of setStatistics
                // already find the items here.
                statistics = state.items
                pagerAdapter.setStatistics(state.items)
            }
        }
        // Skips the request when the state is already loaded, for example when the user comes back
        // to this screen.
        if (viewModel.state.value !is State.Loaded) viewModel.load()
    }
}
