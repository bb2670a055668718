package statistics

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import fragments.StatisticsPageFragment
import fragments.StatisticsReaderFragment
import fragments.StatisticsTotalFragment

import model.StatisticsItem

class StatisticsPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var readerStatsFragment: StatisticsReaderFragment? = null
    private var totalStatsFragment: StatisticsTotalFragment? = null

    override fun getItemCount(): Int = 2

    /**
     * Keeps each page's fragment, so each position gets the same one.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                if (readerStatsFragment == null) {
                    readerStatsFragment = StatisticsReaderFragment.newInstance()
                }
                readerStatsFragment!!
            }
            1 -> {
                if (totalStatsFragment == null) {
                    totalStatsFragment = StatisticsTotalFragment.newInstance()
                }
                totalStatsFragment!!
            }
            else -> throw IllegalArgumentException("Invalid position")
        }
    }

    /**
     * Only pages already created receive the data, also those restored from saved state without
     * createFragment; the others get nothing.
     */
    fun setStatistics(statistics: List<StatisticsItem>) {
        fragment.childFragmentManager.fragments.filterIsInstance<StatisticsPageFragment>().forEach { it.setStatistics(statistics) }
    }
}
