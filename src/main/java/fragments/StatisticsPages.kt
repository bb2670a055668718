/*
 * The pages of the statistics pager share one base class, which sets up the RecyclerView and the
 * empty message. Each page only turns the readings into rows for its own adapter. Statistics may
 * arrive before or after the view exists. setStatistics keeps them, and onViewCreated shows them
 * once the view is there.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.savia.R
import extensions.setVisible
import model.StatisticsItem
import statistics.StatisticsFragment
import statistics.StatisticsReadersAdapter
import statistics.StatisticsTotalAdapter

/**
 * A page of the statistics pager: a list, or a message when there is nothing to show. It shows
 * what setStatistics gives it; a page made after the statistics came takes them from its
 * StatisticsFragment.
 */
abstract class StatisticsPageFragment(@LayoutRes private val layout: Int) : Fragment() {

    /**
     * The last statistics given, kept so they can be shown when the view is created or created
     * again.
     */
    private var statistics: List<StatisticsItem>? = null

    /**
     * Attached to the list in onViewCreated; show() fills it.
     */
    protected abstract val adapter: RecyclerView.Adapter<*>

    protected abstract fun show(statistics: List<StatisticsItem>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.statistics_list).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        (statistics ?: (parentFragment as? StatisticsFragment)?.statistics)?.let { setStatistics(it) }
    }

    fun setStatistics(statistics: List<StatisticsItem>) {
        this.statistics = statistics
        // With no view yet, the statistics only wait here; onViewCreated shows them later.
        val view = view ?: return
        show(statistics)
        // Empty statistics show the empty message; any other statistics hide it.
        view.findViewById<View>(R.id.statistics_empty).setVisible(statistics.isEmpty())
    }
}

/** Each reading, latest first. */
class StatisticsReaderFragment : StatisticsPageFragment(R.layout.fragment_statistics_latest_use) {

    override val adapter = StatisticsReadersAdapter()

    override fun show(statistics: List<StatisticsItem>) = adapter.setItems(statistics)

    companion object {
        fun newInstance() = StatisticsReaderFragment()
    }
}

/** One row per format read: how many resources, the time and the pages read. */
class StatisticsTotalFragment : StatisticsPageFragment(R.layout.fragment_statistics_total) {

    override val adapter = StatisticsTotalAdapter()

    /**
     * Sums the readings for each format, sorted by format. Example: two EPUB readings of 10 and 20
     * with 5 and 7 pages, plus one PDF reading, give an EPUB row (count 2, time 30, pages 12) and
     * then a PDF row (count 1). A missing time counts as 0.
     */
    override fun show(statistics: List<StatisticsItem>) = adapter.setItems(
        statistics.groupBy { it.format }.toSortedMap().map { (format, readings) ->
            StatisticsItem(
                format = format,
                totalCount = readings.size,
                totalTimeRead = readings.sumOf { it.timeRead ?: 0L },
                pageCount = readings.sumOf { it.pageCount }
            )
        }
    )

    companion object {
        fun newInstance() = StatisticsTotalFragment()
    }
}
