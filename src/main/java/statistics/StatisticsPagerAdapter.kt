package statistics

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import fragments.StatisticsReaderFragment
import fragments.StatisticsTotalFragment

import model.StatisticsItem

class StatisticsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var readerStatsFragment: StatisticsReaderFragment? = null
    private var totalStatsFragment: StatisticsTotalFragment? = null

    override fun getItemCount(): Int = 2

    /**
     * Keeps each page's fragment so setStatistics can reach it.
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
     * Only pages already created receive the data; the others get nothing.
     */
    fun setStatistics(statistics: List<StatisticsItem>) {
        readerStatsFragment?.setStatistics(statistics)
        totalStatsFragment?.setStatistics(statistics)
    }
}
