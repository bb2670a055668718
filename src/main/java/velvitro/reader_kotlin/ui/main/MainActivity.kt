/*
 * Hosts the app's main screen: a NavHostFragment whose NavController is driven by a bottom bar on
 * small screens, or by a side navigation view plus a DrawerFragment on large ones. Coroutines
 * started in onCreate collect view-model flows. MainViewModel's state triggers one-shot actions
 * (dialogs, other activities, deep-link navigation), and each action is followed by an
 * acknowledgement call back into the view model so the same state does not fire it twice. Tab
 * events from MainViewModel and NavigationViewModel select bottom-bar items or drawer
 * destinations. Launch intents, new intents, notification actions and app-local broadcasts are
 * turned into view-model calls. A companion flag records whether an instance is between onCreate
 * and onDestroy.
 */
package velvitro.reader_kotlin.ui.main

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.fragment.NavHostFragment
import app.base.ToolbarFragment
import userlists.UserListItem
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.base.BaseActivity
import app.databinding.ActivityMain2Binding
import util.isLargeScreen
import util.isTabletMode
import util.requestReview
import util.showRatePrompt
import analytics.AnalyticsTracker
import notification.NotificationType
import introduction.IntroductionDialog
import dialogs.DialogHelper
import errors.ErrorType
import whatsnew.WhatsNewDialog
import es.velvitro.savia.R
import velvitro.reader.record.view.RecordFragment
import velvitro.reader_kotlin.ui.changePass.view.ChangePassActivity
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import velvitro.reader_kotlin.ui.onboarding.view.OnboardingActivity
import velvitro.reader_kotlin.ui.records.model.RecordRssUI
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel
import ui.drawer.DrawerFragment

/**
 * As a RecordFragment.RecordListener, a closed record sends the user back to the bookshelf tab
 * through onRecordClosed.
 */
class MainActivity: BaseActivity() , RecordFragment.RecordListener {

    /**
     * Koin's viewModel() delegates resolve each view model lazily on first access, scoped to this
     * activity, so they keep their state across configuration changes.
     */
    private val mainViewModel: MainViewModel by viewModel()
    private val drawerViewModel: DrawerViewModel by viewModel()
    private val navigationViewModel: NavigationViewModel by viewModel()
    private val userAccountViewModel: UserAccountViewModel by viewModel()
    private val mediaPlayerViewModel: MediaPlayerViewModel by viewModel()

    /**
     * Assigned in onCreate before any coroutine or callback can read them; navController is also
     * used by onNewIntent, which can only run after onCreate.
     */
    private lateinit var binding: ActivityMain2Binding
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var navController: NavController

    /**
     * Only the two app-defined actions are handled. The receiver is registered as not exported in
     * onCreate and unregistered in onDestroy.
     */
    private val backgroundReceiver = object: BroadcastReceiver() {
        // A null intent or an unknown action matches neither branch, so the broadcast is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "velvitro.action.foreground") {
                mainViewModel.goingToForeground()
            } else if (intent?.action == "velvitro.action.background") {
                mainViewModel.goingToBackground()
            }
        }
    }

    /**
     * Result launchers must be registered before the activity reaches STARTED; declaring them as
     * property initializers registers them during construction.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    /**
     * The change-password screen's result goes to onChangePasswordResult, which reacts only to
     * RESULT_OK.
     */
    private val changePasswordLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        onChangePasswordResult(activityResult)
    }

    /**
     * Resolved lazily by Koin; in this class it is read only when a notification intent is
     * handled.
     */
    private val analytics: AnalyticsTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view must be set before the NavHostFragment lookup, because that fragment is
        // created when the layout is inflated.
        binding = ActivityMain2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both views are nullable in the binding because the layout variant determines which one
        // exists; the !! calls below depend on that variant agreeing with isLargeScreen().
        val bottomNavView = binding.navView
        val drawerNavView = binding.draweNavView
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        navController = navHostFragment.navController

        // Checked once against the launch intent, and used both for the first-creation call to
        // onCreateView and for handleNotificationIntent further down.
        val isNotificationIntent = isNotificationIntent(intent)

        if (!isLargeScreen()) {
            NavigationUI.setupWithNavController(bottomNavView!!, navController)
        } else {
            NavigationUI.setupWithNavController(drawerNavView!!, navController)

            // replace swaps out any DrawerFragment the fragment manager restored after recreation,
            // so the container never holds two drawers.
            supportFragmentManager.beginTransaction()
                .replace(R.id.drawer_fragment, DrawerFragment(), "drawerFragment")
                .commit()

            // Collection is suspended while the activity is below STARTED. Each emission sets the
            // side view's width from a dimension resource, collapsed or expanded, and the CHANGING
            // transition animates the resize of the parent layout.
            lifecycleScope.launchWhenStarted {
                drawerViewModel.collapsedState.collect { isCollapsed ->
                    binding.mainLayout?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
                    val params = binding.draweNavView?.layoutParams
                    params?.width = if (isCollapsed) {
                        resources.getDimensionPixelSize(R.dimen.drawer_collapsed_width)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.drawer_expanded_width)
                    }
                    // Changing layoutParams alone does not re-measure the view; requestLayout
                    // makes the new width take effect.
                    binding.draweNavView?.requestLayout()
                }
            }
        }

        // Record screens are treated as top-level destinations
        val topLevelIds = setOf(R.id.record_nav_graph)

        // There is no openable drawer layout, so none is given, and the fallback listener
        // returning false reports that navigate-up was not handled beyond the graph.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelIds)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener {
                    false
                }
                .build()

        // Player errors are shown only while the activity is resumed. For example, errorType
        // ERROR_NO_WIFI shows the wifi-lost message, and any type not listed falls back to the
        // generic error text.
        lifecycleScope.launchWhenResumed {
            mediaPlayerViewModel.state.collect { state ->
                if (state.hasError()) {
                    val errorTitle = getString(R.string.ALERT_TITLE_ERROR)
                    val errorMessage = when (state.errorType) {
                        ErrorType.ERROR_NO_INTERNET -> getString(R.string.ERROR_INTERNET_LOST)
                        ErrorType.ERROR_NO_WIFI -> getString(R.string.ERROR_WIFI_LOST)
                        else -> getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    }
                    val accept = getString(R.string.REUSABLE_KEY_ACCEPT)

                    DialogHelper.show(
                        context = this@MainActivity,
                        horizontal = false,
                        title = errorTitle,
                        message = errorMessage,
                        acceptText = accept
                    )

                    // Clearing the error right after the dialog is shown keeps a later emission of
                    // the same state from showing it again.
                    mediaPlayerViewModel.confirmErrorShown()
                }
            }
        }

        // repeatOnLifecycle cancels collection on pause and restarts it on resume, and the flow
        // then delivers its current value again. That is why each branch below reports back to the
        // view model once it has acted.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Only the first matching condition is handled for an emission, in priority order.
                // If the introduction and onboarding are both pending, only the introduction runs,
                // and onboarding waits for a later emission in which no earlier condition holds.
                mainViewModel.state.collect { state ->
                    if (state.logoutMessage.isNotEmpty()) {
                        showDialog(
                            horizontal = true,
                            title = "",
                            message = state.logoutMessage,
                            acceptButtonTextId = R.string.REUSABLE_KEY_ACCEPT,
                            acceptButtonListener = {
                                goToSplash()
                                mainViewModel.logoutDialogShown()
                            }
                        )
                    } else if (state.shouldOpenSplash()) {
                        // This branch and the logout dialog's accept button both end by finishing
                        // this activity.
                        goToSplashWithAction()
                    } else if (!state.isDeviceLinked()) {
                        showDeviceUnlinkedDialog()
                    } else if (state.shouldShowIntroduction()) {
                        showIntroductionDialog(true)
                    }else if (state.shouldOpenChangePassword()) {
                        launchChangePassword()
                    } else if (state.shouldShowWhatsNew()) {
                        showWhatsNewDialog()
                    } else if (state.shouldShowOnboarding()) {
                        goToOnboarding()
                    }  else if (state.shouldHideIntroduction()){
                        showIntroductionDialog(false)
                    }

                    // This deep-link chain is evaluated on every emission, independently of the
                    // chain above. Priority is record, then search, then list, then catalog. Each
                    // pending intent targets MainActivity with the main graph and the chosen
                    // destination, and onDeepLinkNavigationDone clears the request so it is not
                    // sent again.
                    if (state.recordId().isNotEmpty()) {
                        val bundle = Bundle().apply {
                            putString("bundle_record_id", state.recordId())
                        }
                        val pendingIntent = NavDeepLinkBuilder(this@MainActivity)
                            .setGraph(R.navigation.main_nav_graph)
                            .setDestination(R.id.record_nav_graph)
                            .setArguments(bundle)
                            .setComponentName( MainActivity::class.java)
                            .createPendingIntent()
                        pendingIntent.send()
                        mainViewModel.onDeepLinkNavigationDone()
                    } else if (state.searchParams() != null) {
                        val bundle = Bundle().apply {
                            putString("search_params", state.searchParams())
                        }
                        val pendingIntent = NavDeepLinkBuilder(this@MainActivity)
                            .setGraph(R.navigation.main_nav_graph)
                            .setDestination(R.id.search_nav_graph)
                            .setArguments(bundle)
                            .setComponentName( MainActivity::class.java)
                            .createPendingIntent()
                        pendingIntent.send()
                        mainViewModel.onDeepLinkNavigationDone()
                    } else if (state.listId().isNotEmpty()) {

                        val bundle = Bundle().apply {
                            // The list id arrives as a string and must be a decimal integer;
                            // toInt() throws NumberFormatException otherwise.
                            putInt("key_arg_list_id", state.listId().toInt())
                        }
                        val builder = NavDeepLinkBuilder(this@MainActivity)
                        val pendingIntent = builder
                            .setGraph(R.navigation.main_nav_graph)
                            .setDestination(R.id.userListsFragment)
                            .setArguments(bundle)
                            .setComponentName(MainActivity::class.java)
                            .createPendingIntent()
                        pendingIntent.send()
                        mainViewModel.onDeepLinkNavigationDone()
                    } else if (state.catalogId().isNotEmpty()) {
                        val bundle = Bundle().apply {
                            putString("search_value_catalog_id", state.catalogId())
                        }
                        val pendingIntent = NavDeepLinkBuilder(this@MainActivity)
                            .setGraph(R.navigation.main_nav_graph)
                            .setDestination(R.id.searchResultFragment)
                            .setArguments(bundle)
                            .setComponentName( MainActivity::class.java)
                            .createPendingIntent()
                        pendingIntent.send()
                        mainViewModel.onDeepLinkNavigationDone()
                    }
                    // Checked separately from both chains, so an error alert can appear in the
                    // same emission as any other action.
                    if(state.shouldShowErrorAlert()) {
                        showAlertDialog("", "")
                    }
                }
            }
        }

        // Each tab event is acknowledged inside the select methods through
        // mainViewModel.onNavigationDone.
        lifecycleScope.launchWhenStarted {
            mainViewModel.navigationState.collect { event ->
                when (event) {
                    MainViewModel.MainEvent.Bookshelf -> selectBookshelfTab()
                    MainViewModel.MainEvent.Home      -> selectHomeTab()
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            // Holds and notification requests do not go through mainViewModel; they are
            // acknowledged on NavigationViewModel instead.
            navigationViewModel.state.collect { navigationState ->
                when (navigationState) {
                    NavigationViewModel.NavigationRequest.Holds -> selectHoldsTab()
                    NavigationViewModel.NavigationRequest.Notifications -> selectNotificationsTab()
                    else -> {}
                }
                // the drawer opened it; on small screens the More tab acknowledges
                if (binding.navView == null) navigationViewModel.navigationDone()
            }
        }

        // This reads the state's value once, at creation. If configuration is still null at that
        // moment, no review is requested here.
        checkRateAppPrompt()

        val intentFilter = IntentFilter().apply {
            addAction("velvitro.action.background")
            addAction("velvitro.action.foreground")
        }
        ContextCompat.registerReceiver(this, backgroundReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)

        // The intent's data is passed only on first creation, so a recreated activity does not
        // replay the same deep link. dataString may be null.
        if (savedInstanceState == null) {
            mainViewModel.onCreateView(isNotificationIntent, getIntent().dataString)
        }

        checkStartupState()

        // Unlike onCreateView, this is not guarded by savedInstanceState, so a notification launch
        // is handled again after recreation.
        if (isNotificationIntent) {
            handleNotificationIntent(intent)
        }

        // The flag is one process-wide boolean rather than a count of instances, and whichever
        // instance is destroyed clears it.
        isMainOpen = true

        // An intent with the logged-in action tells the view model that the malfunction alert was
        // already shown during login.
        if (isUserLoggedIntent()) {
            mainViewModel.malfunctionAlreadyShownInLogin()
        }
    }

    override fun onDestroy() {
        // The receiver is unregistered to pair with its registration in onCreate, and playback is
        // paused before the superclass tears down.
        isMainOpen = false
        unregisterReceiver(backgroundReceiver)
        pausePlayback()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one, so later getIntent() reads, such as
        // isUserLoggedIntent, see it.
        setIntent(intent)
        // A logout intent takes precedence. Its data string, if any, is not passed to onDeepLink.
        if (isLogoutIntent(intent)) {
            mainViewModel.userLogout(intent.getStringExtra("deactivate_user_intent_message"))
        } else if (intent.dataString != null) {
            mainViewModel.onDeepLink(intent.dataString!!)
        }
        // Notification intents return before handleDeepLink, so the NavController does not also
        // try to navigate from them.
        if (isNotificationIntent(intent)) {
            handleNotificationIntent(intent)
            return
        }
        navController.handleDeepLink(intent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK from any request code, not only photo-related ones, makes the drawer reload
        // the user photo.
        if (resultCode == Activity.RESULT_OK) {
            drawerViewModel.onUserPhotoChanged()
        }
        if (requestCode == IntroductionDialog.REQUEST_INTRODUCTION) {
            mainViewModel.onIntroductoryIsClosed()
        } else if (requestCode == 17) {
            // For this request code, the returned record is forwarded as three arguments: its id,
            // its children as an array when present, and the whole parcelable. A null record still
            // yields a bundle with a null id.
            if(data?.extras != null) {
                val bundle = Bundle()
                val recordRss: RecordRssUI? = data.getParcelableExtra("ARG_RECORD")
                bundle.putString("bundle_record_id", recordRss?.recordId)
                if (recordRss?.children != null ){
                    bundle.putParcelableArray("bundle_record_rss_child",
                        recordRss.children.toTypedArray())
                }
                bundle.putParcelable("bundle_record_rss", recordRss)
                val pendingIntent = NavDeepLinkBuilder(this)
                    .setGraph(R.navigation.main_nav_graph)
                    .setDestination(R.id.record_nav_graph)
                    .setArguments(bundle)
                    .setComponentName( MainActivity::class.java)
                    .createPendingIntent()
                pendingIntent.send()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The player connects on every resume, and any pending playback statistics are pushed at
        // the same point.
        mediaPlayerViewModel.connect()
        mediaPlayerViewModel.sendForcePendingStats()
    }

    private fun launchChangePassword() {
        val intent = Intent(this, ChangePassActivity::class.java)
        changePasswordLauncher.launch(intent)
        // The navigation is acknowledged as soon as the screen is launched; the completed password
        // change is reported separately in onChangePasswordResult.
        mainViewModel.navigationToChangePasswordCompleted()
    }

    /**
     * This differs from goToSplash only in setting the splash action on the intent. Both
     * acknowledge the navigation and finish this activity.
     */
    private fun goToSplashWithAction() {
        val intent = Intent(this@MainActivity, SplashActivity::class.java)
        intent.action = SplashActivity.splashAction
        startActivity(intent)
        mainViewModel.navigationToSplashCompleted()
        finish()
    }

    private fun goToSplash() {
        startActivity(Intent(this@MainActivity, SplashActivity::class.java))
        mainViewModel.navigationToSplashCompleted()
        finish()
    }

    private fun isUserLoggedIntent(): Boolean {
        // Reads the activity's current intent, which onNewIntent keeps up to date.
        return intent?.action == "action_user_logged"
    }

    private fun isNotificationIntent(intent: Intent): Boolean {
        val action = intent.action
        // A case-sensitive substring test: any action containing "notification" counts.
        // handleNotificationIntent then compares case-insensitively against the NotificationType
        // keys, and an action matching no key does nothing.
        return action != null && action.contains("notification")
    }

    private fun handleNotificationIntent(intent: Intent) {
        val action = intent.action
        // Each of the first three types logs its own event and opens the notifications
        // destination; the unlinked type shows the unlinked-device dialog instead of navigating.
        if (action.equals(NotificationType.NOTIFICATION_HOLD.key(), ignoreCase = true)) {
            analytics.trackEvent("EVENT_NOTIFICATION_OPEN_TYPE1")
            navigationViewModel.navigationRequest(NavigationViewModel.NavigationRequest.Notifications)
        } else if (action.equals(NotificationType.NOTIFICATION_EXPIRED.key(), ignoreCase = true)) {
            analytics.trackEvent("EVENT_NOTIFICATION_OPEN_TYPE2")
            navigationViewModel.navigationRequest(NavigationViewModel.NavigationRequest.Notifications)
        } else if (action.equals(NotificationType.NOTIFICATION_NORMAL.key(), ignoreCase = true)) {
            analytics.trackEvent("EVENT_NOTIFICATION_OPEN_TYPE3")
            navigationViewModel.navigationRequest(NavigationViewModel.NavigationRequest.Notifications)
        } else if (action.equals(NotificationType.NOTIFICATION_UNLINKED.key(), ignoreCase = true)) {
            analytics.trackEvent("EVENT_NOTIFICATION_OPEN_TYPE4")
            showDeviceUnlinkedDialog()
        }
    }

    private fun isLogoutIntent(intent: Intent): Boolean {
        // Both actions lead to userLogout, which receives the message extra; a missing extra is
        // passed as null.
        return intent.action == "action_user_logout" || intent.action == "action_user_error_token"
    }

    /**
     * On the bottom bar, setting selectedItemId makes NavigationUI navigate; on large screens,
     * DrawerViewModel handles the choice. Either way the MainViewModel event is acknowledged.
     */
    private fun selectBookshelfTab() {
        if (binding.navView != null) {
            binding.navView?.selectedItemId = R.id.bookshelf_nav_graph
        } else if (binding.draweNavView != null) {
            drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.BOOKSHELF)
        }
        mainViewModel.onNavigationDone()
    }

    /**
     * Holds and notifications both select the More tab on the bottom bar; only the drawer
     * distinguishes them. Neither method acknowledges anything to mainViewModel, because these
     * requests come from NavigationViewModel.
     */
    private fun selectHoldsTab() {
        if (binding.navView != null) {
            binding.navView?.selectedItemId = R.id.more_nav_graph
        } else if (binding.draweNavView != null) {
            drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.HOLDS)
        }
    }

    private fun selectHomeTab() {
        if (binding.navView != null) {
            binding.navView?.selectedItemId = R.id.home_nav_graph
        } else if (binding.draweNavView != null) {
            drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.HOME)
        }
        mainViewModel.onNavigationDone()
    }

    private fun selectNotificationsTab() {
        if (binding.navView != null) {
            binding.navView?.selectedItemId = R.id.more_nav_graph
        } else if (binding.draweNavView != null) {
            drawerViewModel.onDestinationSelected(DrawerViewModel.DrawerDestination.NOTIFICATIONS)
        }
    }

    private fun onChangePasswordResult(it: ActivityResult) {
        // A cancelled or failed password change leaves the view model unchanged.
        if (it.resultCode == RESULT_OK) {
            mainViewModel.onChangePasswordCompleted()
        }
    }

    private fun showDeviceUnlinkedDialog() {
        val title = getString(R.string.ALERT_TITLE_ERROR)
        val message = getString(R.string.STRING_ERROR_MESSAGE_DIALOG_DEVICE_UNLINKED)
        // The alert counts as shown as soon as it opens, while the deactivation is accepted only
        // when the dialog is closed.
        showDialog(false, title, message, closeListener = {
            mainViewModel.onAcceptDeviceDeactivation()
        })
        mainViewModel.onDeactivationAlertShown()
    }

    private fun showIntroductionDialog(shouldShow: Boolean) {
        // The dialog is shown only when the flag is true; either way the view model hears it.
        if (shouldShow) IntroductionDialog(this).show()
        mainViewModel.onShowIntroductionDone(shouldShow)
    }

    private fun goToOnboarding() {
        // This activity is not finished, so it stays beneath onboarding in the back stack.
        val intent = Intent(this, OnboardingActivity::class.java)
        intent.putExtra("who_open_activity", 1)
        startActivity(intent)
        mainViewModel.onOnboardingNavigationDone()
    }

    private fun showWhatsNewDialog() {
        // One already shown (state collected again, or restored with the activity) is kept.
        val dialog = supportFragmentManager.findFragmentByTag(WhatsNewDialog::class.simpleName) as? WhatsNewDialog ?: WhatsNewDialog.newInstance().apply {
            showNow(
                supportFragmentManager,
                WhatsNewDialog::class.simpleName
            )
        }

        // showNow() creates the fragment's dialog; its dismissal still reaches the fragment. If the
        // dialog is null anyway, dismissal is reported at once so the state flow does not stay stuck.
        dialog.dialog?.setOnDismissListener { shown ->
            dialog.onDismiss(shown)
            mainViewModel.onWhatsNewDismiss()
        } ?: run {
            mainViewModel.onWhatsNewDismiss()
        }
    }

    private fun checkStartupState() {
        // The language is synchronised only in tablet mode, and only when a raw setting exists and
        // is marked found.
        if (isTabletMode(this@MainActivity)) {
            val raw = languageSettings.currentRaw()
            if(raw != null && raw.found) {
                languageSettings.syncLanguage()
            }
        }
    }

    private fun checkRateAppPrompt() {
        // The resource flag and the configuration flag are independent checks, so both prompts can
        // run in the same creation.
        if (resources.getBoolean(R.bool.rateApp)) {
            showRatePrompt(this@MainActivity)
        }
        val state = mainViewModel.state.value
        if (state.configuration?.isRateAppEnabled == true) {
            requestReview(this@MainActivity)
        }
    }

    private fun pausePlayback() {
        mediaPlayerViewModel.pause()
    }

    companion object {
        /**
         * Process-wide, so isMainActive() answers for any MainActivity instance. It is written
         * only in onCreate and onDestroy.
         */
        private var isMainOpen = false

        fun isMainActive(): Boolean = isMainOpen
    }

    /**
     * Enables or disables the bottom bar or the side drawer, for screens that must not be left
     * while they work.
     */
    fun setNavigationEnabled(enabled: Boolean) {
        // Each call uses ?., so the method works with whichever of the two navigation views the
        // layout provides.
        binding.navView?.menu?.forEach { it.isEnabled = enabled }
        binding.draweNavView?.isEnabled = enabled
        binding.navView?.isEnabled = enabled
    }

    /**
     * Returns to the home tab.
     */
    fun navigateToMain() {
        selectHomeTab()
    }

    override fun onRecordClosed() {
        selectBookshelfTab()
    }

    /**
     * A record went into one of the user's lists, or left one ("add to my lists" sheet): the
     * screen on show reloads what it shows.
     */
    fun onAddedToList(listId: Int, item: UserListItem) = reloadShownScreen()

    /**
     * Removal from a list reloads the visible screen in the same way as adding to one.
     */
    fun onRemovedFromList(listId: Int, item: UserListItem) = reloadShownScreen()

    /**
     * Only a visible ToolbarFragment is reloaded; any other fragment, or none, leaves the screen
     * as it is.
     */
    private fun reloadShownScreen() {
        (getVisibleFragment() as? ToolbarFragment)?.reloadContent()
    }
}
