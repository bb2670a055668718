/*
 * Shows the side drawer and turns its view model's selections into navigation in the activity's
 * NavHostFragment. onViewCreated starts three collectors tied to the view's lifecycle: selected
 * calls open, photoVersion reloads the user photo, and collapsedState hides the texts. Support has
 * no screen of its own: open raises the More view model's one-shot event, and the observer of that
 * event opens the support site or shows the offline error.
 */
package ui.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.databinding.DrawerLayoutBaseBinding
import dialog.DialogUtils
import es.velvitro.savia.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.LanguageSettings
import utils.openCustomerSite
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel.DrawerDestination
import velvitro.reader_kotlin.ui.more.view.customer
import velvitro.reader_kotlin.ui.more.viewmodels.MoreViewModel
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel

/**
 * The side drawer of large screens. A selected item opens its section in the main navigation
 * host (the tabs, or the More tab's screens; items without a screen of their own open the More
 * tab); the menu button collapses the drawer to its icons.
 */
class DrawerFragment : Fragment() {

    /**
     * Activity-scoped, so this is the same instance as anything else in the activity asks for.
     */
    private val drawerViewModel: DrawerViewModel by activityViewModel()
    private val notificationViewModel: NotificationViewModel by activityViewModel()
    /**
     * Fragment-scoped; here it serves only the support action and its connectivity check.
     */
    private val moreViewModel: MoreViewModel by viewModel()
    /**
     * Null outside the view's lifetime; the collectors go through binding?., so a late emission
     * does nothing.
     */
    private var binding: DrawerLayoutBaseBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DrawerLayoutBaseBinding.inflate(inflater, container, false)
        // The layout's data-binding expressions need this owner to observe LiveData from the view
        // models.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(drawerViewModel)
        binding.setNotificationViewModel(notificationViewModel)
        binding.menuButton.setOnClickListener { drawerViewModel.onMenuButtonClicked() }
        binding.userNameTV.text = drawerViewModel.userName
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Every selection navigates; the coroutine stops with the view, so nothing navigates
            // while the drawer has no view.
            drawerViewModel.selected.collect { open(it) }
        }
        // Support as the More tab's row: the support site, or the no-connection error
        moreViewModel.onSupportClicked.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == null) return@observe
            // Connectivity is checked at click time: offline shows the error dialog instead of
            // starting the browser.
            if (!moreViewModel.isConnectionAvailable()) DialogUtils.showErrorDialog(requireContext(), getString(R.string.ERROR_NO_INTERNET_CONNECTION))
            else openCustomerSite(get<LanguageSettings>().customer.name, requireContext())
        }
        viewLifecycleOwner.lifecycleScope.launch {
            drawerViewModel.photoVersion.collect {
                // Each new photoVersion reloads the photo from userPhotoUrl into the round image
                // view.
                binding?.let { GlideHelper.getInstance().loadImage(drawerViewModel.userPhotoUrl(), it.circleUserPhoto, R.drawable.drawer_user_photo) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            drawerViewModel.collapsedState.collect { collapsed ->
                binding?.sectionTitle?.visibility = if (collapsed) View.GONE else View.VISIBLE
                binding?.userNameTV?.visibility = if (collapsed) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        // Dropped before super, so no collector reaches a view that is being torn down.
        binding = null
        super.onDestroyView()
    }

    private fun open(destination: DrawerDestination) {
        // The host lives in the activity's layout; without it the selection is ignored.
        val host = requireActivity().supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_main2) as? NavHostFragment ?: return
        val controller = host.navController
        val target = when (destination) {
            DrawerDestination.HOME -> R.id.home_nav_graph
            DrawerDestination.SEARCH -> R.id.search_nav_graph
            DrawerDestination.BOOKSHELF -> R.id.bookshelf_nav_graph
            DrawerDestination.ACCOUNT -> R.id.userAccountFragment
            DrawerDestination.HOLDS -> R.id.holdsFragment
            DrawerDestination.LISTS -> R.id.listsFragment
            // Support returns here without navigating; the observer in onViewCreated handles the
            // event this raises.
            DrawerDestination.SUPPORT -> return moreViewModel.onSupportClicked()
            DrawerDestination.EVENTS -> R.id.eventsFragment
            DrawerDestination.SUGGESTIONS -> R.id.purchaseSuggestionFragment
            DrawerDestination.HISTORY -> R.id.historyFragment
            DrawerDestination.STATISTICS -> R.id.statisticsFragment
            DrawerDestination.CHALLENGES -> R.id.challengesFragment
            DrawerDestination.RANKINGS -> R.id.gamificationFragment
            DrawerDestination.CAREER_PLAN -> R.id.careerPlanFragment
            DrawerDestination.BOOKCLUB -> R.id.bookClubFragment
            DrawerDestination.NOTIFICATIONS -> R.id.notificationFragment
            DrawerDestination.SETTINGS -> R.id.settingsFragment
            DrawerDestination.HELP -> R.id.helpFragment
            DrawerDestination.INFORMATION -> R.id.informationFragment
            DrawerDestination.INTRODUCTION -> R.id.introductionActivity
            else -> R.id.more_nav_graph
        }
        // No-op when already there: for example HISTORY while historyFragment shows, or HOME while
        // any screen directly inside home_nav_graph shows; only one parent level is checked.
        if (controller.currentDestination?.id == target || controller.currentDestination?.parent?.id == target) return
        // The four tabs are reached directly; every other target lives inside more_nav_graph.
        val tabs = setOf(R.id.home_nav_graph, R.id.search_nav_graph, R.id.bookshelf_nav_graph, R.id.more_nav_graph)
        // the More tab's screens are reached from inside its graph
        if (target !in tabs && controller.currentDestination?.parent?.id != R.id.more_nav_graph) controller.navigate(R.id.more_nav_graph)
        controller.navigate(target)
    }
}
