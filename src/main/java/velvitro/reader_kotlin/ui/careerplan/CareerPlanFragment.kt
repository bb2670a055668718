/*
 * Shows career plans in a ViewPager2 with up to two pages: the active plan and the completed
 * plans. An activity-scoped view model drives it. On each non-loading state the inner adapter adds
 * or removes pages, and the fragment then toggles swiping and tab visibility and rebuilds the
 * TabLayoutMediator. A second collector turns navigation events into NavController navigations and
 * reports each one handled to the view model. Page selections and content navigation are logged
 * through the injected analytics tracker.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.ToolbarFragment
import app.databinding.FragmentCareerPlanBinding
import extensions.isTablet
import analytics.AnalyticsTracker
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.savia.R
import extensions.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CareerPlanFragment : ToolbarFragment() {

    private lateinit var binding: FragmentCareerPlanBinding
    /**
     * ownerProducer scopes this to the host activity, so fragments of that activity asking the
     * same way get the same instance.
     */
    private val careerPlanViewModel: CareerPlanViewModel by viewModel(ownerProducer = { requireActivity() })
    private val eventTracker: AnalyticsTracker by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCareerPlanBinding.inflate(inflater)
        val view: View = binding.root
        binding.viewModel = careerPlanViewModel
        val pager = binding.viewPager
        val tabLayout = binding.tabLayout
        val adapter = CareerPlanPagerAdapter(this)

        // The block suspends while the view is below STARTED and resumes when it is started
        // again; it ends with the view.
        var tabMediator: TabLayoutMediator? = null
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Pages change only once loading is over; a loading state leaves the pager as it is.
            careerPlanViewModel.careerPlanState.collect { state ->
                if (!state.loading) {
                    // removeActiveTab notifies its own removal, while additions are announced by
                    // notifyDataSetChanged below; the completed page is never removed here.
                    if (state.currentCareerPlan != null) adapter.addActiveTab() else adapter.removeActiveTab()
                    if (state.completedCareerPlans.isNotEmpty()) adapter.addCompletedTab()
                    adapter.notifyDataSetChanged()

                    // Swiping is off with exactly one page: active plan alone gives itemCount 1
                    // and no swipe, active plus completed gives 2 and swipe on.
                    pager.isUserInputEnabled = adapter.itemCount != 1
                    // The tab strip shows only when both an active plan and completed plans exist.
                    tabLayout.setVisible(state.completedCareerPlans.isNotEmpty() && state.currentCareerPlan != null)

                    // The previous mediator is detached first so only one mediator's listeners
                    // fill the tabs, with titles from the adapter's parallel title list.
                    tabMediator?.detach()
                    tabMediator = TabLayoutMediator(tabLayout, pager) { tab, position ->
                        tab.text = adapter.getTabTitle(position)
                    }.apply { attach() }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each event other than Done navigates and then calls onNavigationDone; Done triggers
            // nothing.
            careerPlanViewModel.navigationState.collect { navigationState ->
                when (val navigationEvent = navigationState.navigation) {
                    is CareerPlanViewModel.NavigationEvent.RecordEvent -> {
                        eventTracker.trackEvent("EVENT_CAREER_PLANS_GO_TO_CONTENT")
                        findNavController().navigate(
                            CareerPlanDirections.toContent(
                                navigationEvent.record.id
                            )
                        )
                        careerPlanViewModel.onNavigationDone()
                    }

                    is CareerPlanViewModel.NavigationEvent.LevelEvent -> {
                        findNavController().navigate(
                            CareerPlanDirections.toLevel(
                                navigationEvent.skillIndex,
                                navigationEvent.levelIndex
                            )
                        )
                        careerPlanViewModel.onNavigationDone()
                    }

                    is CareerPlanViewModel.NavigationEvent.OptionalRecordsEvent -> {
                        findNavController().navigate(
                            CareerPlanDirections.toRecords(
                                null,
                                null,
                                null,
                                navigationEvent.recordIds
                            )
                        )
                        careerPlanViewModel.onNavigationDone()
                    }

                    CareerPlanViewModel.NavigationEvent.Done -> {}
                }
            }
        }

        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Tracking follows the position, not the fragment at it: with only the completed
                // page shown, position 0 logs the active event.
                when (position) {
                    0 -> {
                        eventTracker.trackEvent("EVENT_CAREER_PLANS_ACTIVE")
                    }
                    1 -> eventTracker.trackEvent("EVENT_CAREER_PLANS_HISTORY")
                }

                super.onPageSelected(position)
            }
        })

        // The cast throws if the host is not an AppCompatActivity.
        val hostActivity = requireActivity() as AppCompatActivity
        hostActivity.setSupportActionBar(binding.includedToolbar.toolbar)
        setToolbarTitle(getString(R.string.CAREER_PLANS_TITLE))

        return view
    }

    /**
     * fragments and tabTitles are parallel lists: each add or remove touches both at the same
     * index, so a position maps to its page and its title.
     */
    inner class CareerPlanPagerAdapter(
        fa: Fragment
    ) : FragmentStateAdapter(fa) {

        private val fragments: MutableList<Fragment> = ArrayList()
        private val tabTitles: MutableList<String> = ArrayList()
        /**
         * Item ids are the fragments' hash codes, so an id is contained only while its fragment is
         * still listed, letting FragmentStateAdapter drop a removed page.
         */
        override fun containsItem(itemId: Long) =
            fragments.any { it.hashCode().toLong() == itemId }

        fun addCompletedTab() {
            // At most one completed page exists, so repeat calls add nothing; new pages go to the
            // end of the list.
            if (!fragments.any { it is CareerPlanCompletedFragment }) {
                fragments.add(CareerPlanCompletedFragment())
                tabTitles.add(getString(R.string.CAREER_PLANS_COMPLETED_TAB))
            }
        }

        fun addActiveTab() {
            if (!fragments.any { it.isActiveTabFragment() }) {
                // Either the tablet or the phone active fragment counts as the active page.
                fragments.add(if (isTablet()) CareerPlanActiveTabletFragment() else CareerPlanActiveFragment())
                tabTitles.add(getString(R.string.CAREER_PLANS_ACTIVES_TAB))
            }
        }

        fun removeActiveTab() {
            if (fragments.isEmpty()) return

            // indexOfFirst yields -1 when no active page exists, and then nothing is removed or
            // notified.
            fragments.indexOfFirst { it.isActiveTabFragment() }.takeIf { it != -1 }?.let { index ->
                fragments.removeAt(index)
                tabTitles.removeAt(index)
                notifyItemRemoved(index)
            }
        }

        private fun Fragment.isActiveTabFragment() =
            this is CareerPlanActiveFragment || this is CareerPlanActiveTabletFragment

        override fun createFragment(position: Int) = fragments[position]

        fun getTabTitle(position: Int) = tabTitles[position]

        override fun getItemCount() = fragments.size

        override fun getItemId(position: Int) = fragments[position].hashCode().toLong()
    }
}
