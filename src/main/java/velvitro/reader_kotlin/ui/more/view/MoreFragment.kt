/*
 * Builds the "More" menu screen: each menu entry is a MoreOptionView created in code, and
 * view-model data decides their order, visibility, titles, counters and separators. onCreateView
 * inflates the binding, creates the option views, attaches click listeners, registers observers
 * and only then calls moreViewModel.onCreateView(); options appear on screen only when itemsOrder
 * emits and they are added to moreView. Most option clicks go through onClick to onOptionClicked,
 * which blocks some entries while offline and otherwise tracks an analytics event and navigates.
 * Account navigation is a round trip through moreViewModel.navigationState, the events entry
 * follows the shared EventsViewModel, and the shared NavigationViewModel can ask for the holds or
 * notifications screens.
 */
package velvitro.reader_kotlin.ui.more.view

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.base.ToolbarFragment
import util.Event
import customer.CustomerType
import app.databinding.FragmentMoreBinding
import more.MoreOptionVisibility
import es.velvitro.savia.R
import more.MoreDirections
import more.MoreOptionType
import more.MoreOptionView
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import velvitro.reader_kotlin.ui.events.EventsViewModel
import velvitro.reader_kotlin.ui.more.viewmodels.MoreViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.buildTitle
import extensions.isTablet
import utils.openCustomerSite
import extensions.hide
import extensions.show

/**
 * The fragment is the one click listener shared by most option views; onClick tells them apart by
 * comparing the clicked view with the option fields.
 */
class MoreFragment : ToolbarFragment(), View.OnClickListener {
  private lateinit var binding: FragmentMoreBinding

  private lateinit var rootView: View

  /**
   * These lateinit option fields are assigned only in createOptions, which must run before
   * initListeners, initObservers or any callback that touches them, or access throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var holdOption: MoreOptionView

  private lateinit var purchaseSuggestionOption: MoreOptionView
  private lateinit var statisticsOption: MoreOptionView
  private lateinit var bookClubOption: MoreOptionView
  private lateinit var introductionOption: MoreOptionView
  private lateinit var onboardingOption: MoreOptionView
  private lateinit var shareOption: MoreOptionView
  private lateinit var notificationOption: MoreOptionView
  private lateinit var challengesOption: MoreOptionView
  private lateinit var gamificationOption: MoreOptionView
  private lateinit var settingsOption: MoreOptionView
  private lateinit var accountOption: MoreOptionView
  private lateinit var helpOption: MoreOptionView
  private lateinit var supportOption: MoreOptionView
  private lateinit var infoOption: MoreOptionView
  private lateinit var invitationsOption: MoreOptionView
  private lateinit var eventsOption: MoreOptionView
  private lateinit var careerPlanOption: MoreOptionView
  private lateinit var historyOption: MoreOptionView
  /**
   * Maps each MoreOptionType to its view so that ordering and separator updates, which arrive as
   * types, can find the view; a type with no entry gives null.
   */
  private lateinit var options: Map<MoreOptionType, MoreOptionView>

  /**
   * Koin scopes moreViewModel to this fragment, while the events and navigation view models come
   * from sharedViewModel and are shared with the host activity.
   */
  private val moreViewModel by viewModel<MoreViewModel>()
  private val eventsViewModel by sharedViewModel<EventsViewModel>()
  private val navigationViewModel by sharedViewModel<NavigationViewModel>()
  val analyticsTracker by inject<AnalyticsTracker>()

  companion object {
    @JvmStatic
    fun newInstance() = MoreFragment()
  }

  /**
   * Compares the string with each enum's toString(); null or any other value leaves the titles
   * unchanged, and titles set earlier are never reset.
   */
  private fun onCustomerTypeChanged(customerType: String?) {
    when (customerType) {
      CustomerType.CORPORATE.toString() -> applyCorporateTitles()
      CustomerType.ACADEMIC.toString() -> applyAreaStudyTitle()
      CustomerType.LIBRARY.toString() -> applyAreaStudyTitleAlt()
    }
  }

  private fun onLogoChanged(logoUrl: String?) {
    GlideHelper.getInstance().loadImage(logoUrl, binding.customerLogo, R.drawable.ic_app_logo)
    // The content description is built from two string resources joined by a space and does not
    // depend on logoUrl.
    binding.customerLogo.contentDescription =
      "${getString(R.string.app_name_branding)} ${getString(R.string.STRING_IMAGE_LOGO)}"
  }

  private fun onSupportResultChanged(it: Event<Boolean>) {
    // The block runs only when getContentIfNotHandled returns content, so an event that was
    // already handled does nothing; the Boolean value itself is not read.
    it.getContentIfNotHandled()?.run {
      if (!moreViewModel.isConnectionAvailable())
        showNoInternetError()
      else
        openCustomerSite(languageSettings.customer.name, requireContext())
    }
  }

  private fun onItemsOrderChanged(itemsOrdered: List<MoreOptionType>) {
    // Each emission appends the listed views to moreView in list order, so the list order becomes
    // the on-screen order.
    itemsOrdered.forEach { type -> binding.moreView.addView(options[type]) }
  }

  private fun updateOptionVisibility(optionVisibility: MoreOptionVisibility) {
    with(optionVisibility) {
      // History is always shown; every other flag goes through visibleOrGone, so for example
      // bookclub() returning false makes the book club option GONE.
      historyOption.setVisibility(View.VISIBLE)
      bookClubOption.setVisibility(visibleOrGone(bookclub()))
      statisticsOption.setVisibility(visibleOrGone(statistics()))
      helpOption.setVisibility(visibleOrGone(help()))
      settingsOption.setVisibility(visibleOrGone(settings()))
      purchaseSuggestionOption.setVisibility(visibleOrGone(suggestion()))
      introductionOption.setVisibility(visibleOrGone(introduction()))
      holdOption.setVisibility(visibleOrGone(holds()))
      onboardingOption.setVisibility(visibleOrGone(onboarding()))
      challengesOption.setVisibility(visibleOrGone(challenges()))
      careerPlanOption.setVisibility(visibleOrGone(careerPlan()))
      invitationsOption.setVisibility(visibleOrGone(invitations()))

      // A missing configuration, gamification block or flag counts as false. True picks
      // GAMIFICATION_SECTION_TITLE and false picks GAMIFICATION_RANKINGS_SECTION_TITLE, as
      // written.
      val titleGamification =
        (languageSettings.rawConfiguration?.gamification?.showRankingsSection ?: false).let { showRankingsSection ->
          if (showRankingsSection) buildTitle(
            "",
            R.string.GAMIFICATION_SECTION_TITLE,
            requireContext(),
            true
          ) else buildTitle(
            "",
            R.string.GAMIFICATION_RANKINGS_SECTION_TITLE,
            requireContext(),
            true
          )
        }
      // The title is set even when the option is about to be hidden.
      gamificationOption.setTitle(titleGamification)

      gamificationOption.setVisibility(visibleOrGone(gamification()))
      supportOption.setVisibility(visibleOrGone(support()))
    }
  }

  private fun onBookClubNameChanged(bookClubName: String?) {
    // Null or empty names are skipped, so the empty-name fallback in setBookClubTitle is never
    // reached from this path.
    if (!bookClubName.isNullOrEmpty())
      setBookClubTitle(bookClubName)
  }

  private fun updateUserName() {
    // Writes the user name only when it differs from the current summary text, ignoring case; if
    // the text is null, nothing is written.
    binding.summary.text?.let { summaryText ->
      if (!summaryText.toString().equals(languageSettings.userName, true)) {
        binding.summary.text = languageSettings.userName
      }
    }
  }

  private fun setBookClubTitle(bookClubName: String) {
    // An empty name is replaced with the REUSABLE_KEY_LEARNING_EXPERIENCES string.
    val bookClubNameFiltered = bookClubName.ifEmpty {
      getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES)
    }
    bookClubOption.setTitle(bookClubNameFiltered)
    // Renaming the book club also refreshes the user name and photo in the header.
    updateUserName()
    refreshUserPhoto()
  }

  private fun navigateWithTracking(navDirection: NavDirections, eventAction: String) {
    // The event is recorded before navigation starts.
    analyticsTracker.trackEvent(eventAction)
    findNavController().navigate(navDirection)
  }

  private fun onUserSectionClicked(view: View?) {
    // Offline, only clicks on the logo or the summary show the error; when online, or for any
    // other view, the request goes to the view model and the navigation comes back through
    // navigationState.
    if (!moreViewModel.isConnectionAvailable() && (view?.id == R.id.circle_user_logo || view?.id == R.id.summary)) {
      showNoInternetError()
    } else {
      moreViewModel.navigateToUserAccount()
    }
  }

  private fun onOptionClicked(view: View?) {
    // Connectivity is read once per click and reused for the whole method.
    val isNetworkAvailable = moreViewModel.isConnectionAvailable()

    if (!isNetworkAvailable) {
      // Options not in this list (settings, book club, introduction, invitations, events) can
      // still navigate while offline.
      val noInternetOptions = listOf(
        holdOption,
        statisticsOption,
        infoOption,
        historyOption,
        challengesOption,
        gamificationOption,
        onboardingOption,
        purchaseSuggestionOption,
        careerPlanOption,
        helpOption,
        accountOption,
        notificationOption
      )
      // For views, contains matches the same instance, so only these option objects trigger the
      // error.
      if (noInternetOptions.contains(view)) {
        showNoInternetError()
        return
      }
    }

    // A view that matches no branch does nothing; shareOption has no branch, and supportOption
    // uses its own listener.
    when (view) {
      holdOption -> navigateWithTracking(
        MoreDirections.actionToHolds(),
        "DASHBOARD_MENU_HOLDS"
      )
      purchaseSuggestionOption -> navigateWithTracking(
        MoreDirections.actionToPurchaseSuggestion(),
        "DASHBOARD_MENU_PURCHASE_SUGGESTION"
      )
      careerPlanOption -> navigateWithTracking(
        MoreDirections.actionToCareerPlans(),
        "EVENT_CAREER_PLANS_SECTION"
      )
      historyOption -> navigateWithTracking(
        MoreDirections.actionToHistory(),
        "DASHBOARD_MENU_CHECKOUTS_HISTORY"
      )
      statisticsOption -> {
        // Tablets get a separate statistics destination.
        val direction  =
          if (isTablet()) MoreDirections.actionToStatisticsTablet() else MoreDirections.actionToStatistics()
        navigateWithTracking(direction, "DASHBOARD_MENU_STATISTICS")
      }
      bookClubOption -> navigateWithTracking(
        MoreDirections.actionToBookClub(),
        "DASHBOARD_MENU_BOOK_CLUB"
      )
      introductionOption -> navigateWithTracking(
        MoreDirections.actionToIntroduction(),
        "DASHBOARD_MENU_INTRODUCTION"
      )
      onboardingOption -> navigateWithTracking(
        MoreDirections.actionToOnboarding(),
        "EVENT_ONBOARDING_SECTION"
      )
      notificationOption -> navigateWithTracking(
        MoreDirections.actionToNotifications(),
        "EVENT_OPEN_NOTIFICATION_SECTION"
      )
      challengesOption -> {
        val direction = if (isTablet()) MoreDirections.actionToChallengesTablet()  else MoreDirections.actionToChallenges()
        navigateWithTracking(direction, "EVENT_ACCESS_CHALLENGES")
      }
      gamificationOption -> navigateWithTracking(
        MoreDirections.actionToGamification(),
        "EVENT_ACCESS_RANKINGS_AND_BADGES"
      )
      settingsOption -> navigateWithTracking(
        MoreDirections.actionToSettings(),
        "DASHBOARD_MENU_SETTINGS"
      )
      helpOption -> navigateWithTracking(
        MoreDirections.actionToHelp(),
        "DASHBOARD_MENU_HELP"
      )
      infoOption -> navigateWithTracking(
        MoreDirections.actionToInfo(),
        "EVENT_INFO_SECTION"
      )
      // Account tracking is not done here; the navigationState collector records
      // DASHBOARD_MENU_ACCOUNT when the view model replies.
      accountOption -> moreViewModel.navigateToUserAccount()
      invitationsOption -> navigateWithTracking(
        MoreDirections.actionToInvitations(),
        "EVENT_GUESTS_SECTION"
      )
      eventsOption -> navigateWithTracking(
        MoreDirections.actionToEvents(),
        "EVENT_EVENTS_SECTION"
      )
    }
  }

  private fun applyCorporateTitles() {
    // The first title is set from a resolved string, and the others pass resource ids to setTitle.
    purchaseSuggestionOption.setTitle(getString(R.string.CONTENT_SUGGESTIONS_TITLE))
    historyOption.setTitle(R.string.LEARNING_PASSPORT_TITLE)
    onboardingOption.setTitle(R.string.LEARNING_PROFILE_TITLE)
    statisticsOption.setTitle(R.string.LEARNING_HABIT_TITLE)
    eventsOption.setTitle(R.string.LEARNING_EVENTS_TITLE)
  }

  /**
   * Inside with(requireContext()), `this` is the context passed to every view, so this must run
   * only while the fragment is attached.
   */
  private fun createOptions() = with(requireContext()) {
    historyOption = MoreOptionView(this, R.string.HISTORY_TITLE, R.drawable.i_loan_history_24)
    holdOption = MoreOptionView(this, R.string.HOLDS, R.drawable.i_holds_24)
    purchaseSuggestionOption = MoreOptionView(
      this,
      R.string.CONTENT_SUGGESTIONS_TITLE,
      R.drawable.i_suggestion_24
    )
    statisticsOption = MoreOptionView(this, R.string.STATISTICS, R.drawable.i_statistics_24)
    bookClubOption = MoreOptionView(this, R.string.BOOK_CLUB, R.drawable.i_bookclub_24)
    introductionOption =
      MoreOptionView(this, R.string.INTRODUCTORY_PAGE_TITLE, R.drawable.i_intro_24)
    onboardingOption = MoreOptionView(this, R.string.ONBOARDING_TITLE, R.drawable.i_tastes_24)
    shareOption = MoreOptionView(this, R.string.RECOMMEND_APP_TITLE, R.drawable.i_share_24)
    notificationOption =
      MoreOptionView(this, R.string.NOTIFICATION_SECTION_NAME, R.drawable.i_notifications_24)
    challengesOption =
      MoreOptionView(this, R.string.CHALLENGES_SECTION_TITLE, R.drawable.i_challenge_24)
    gamificationOption =
      MoreOptionView(this, R.string.GAMIFICATION_SECTION_TITLE, R.drawable.i_medal_24)
    settingsOption = MoreOptionView(this, R.string.SETTINGS, R.drawable.i_setting_24)
    accountOption = MoreOptionView(this, R.string.ACCOUNT_TITLE, R.drawable.i_user_24)
    helpOption = MoreOptionView(this, R.string.HELP, R.drawable.i_help_24)
    supportOption = MoreOptionView(this, R.string.SUPPORT_SECTION_TITLE, R.drawable.i_support_agent_24)
    infoOption = MoreOptionView(this, R.string.ABOUT_SECTION_TITLE, R.drawable.i_info_24)
    invitationsOption = MoreOptionView(this, R.string.GUESTS_SECTION_TITLE, R.drawable.ic_guest_24)
    eventsOption = MoreOptionView(this, R.string.EVENTS_TITLE, R.drawable.i_calendar_24)
    // The events option starts hidden until eventsState says to show it.
    eventsOption.hide()
    careerPlanOption = MoreOptionView(this, R.string.CAREER_PLANS_TITLE, R.drawable.ic_i_career_plan_24)

    // All 19 option views are registered here, including share and events.
    options = mapOf(
        MoreOptionType.HISTORY to historyOption,
        MoreOptionType.HOLD to holdOption,
        MoreOptionType.CAREER_PLAN to careerPlanOption,
        MoreOptionType.PURCHASE_SUGGESTION to purchaseSuggestionOption,
        MoreOptionType.STATISTICS to statisticsOption,
        MoreOptionType.BOOK_CLUB to bookClubOption,
        MoreOptionType.INTRODUCTION to introductionOption,
        MoreOptionType.ONBOARDING to onboardingOption,
        MoreOptionType.SHARE to shareOption,
        MoreOptionType.NOTIFICATIONS to notificationOption,
        MoreOptionType.CHALLENGES to challengesOption,
        MoreOptionType.GAMIFICATION to gamificationOption,
        MoreOptionType.SETTINGS to settingsOption,
        MoreOptionType.ACCOUNT to accountOption,
        MoreOptionType.HELP to helpOption,
        MoreOptionType.SUPPORT to supportOption,
        MoreOptionType.INFO to infoOption,
        MoreOptionType.INVITATION to invitationsOption,
        MoreOptionType.EVENTS to eventsOption,
    )
  }

  /**
   * Inside with(binding), the option names still refer to the fragment's fields, and
   * `this@MoreFragment` selects the fragment as the listener.
   */
  private fun initListeners() = with(binding) {
    circleUserLogo.setOnClickListener { onUserSectionClicked(it) }
    summary.setOnClickListener { onUserSectionClicked(it) }

    historyOption.setOnClickListener(this@MoreFragment)
    bookClubOption.setOnClickListener(this@MoreFragment)
    statisticsOption.setOnClickListener(this@MoreFragment)
    helpOption.setOnClickListener(this@MoreFragment)
    settingsOption.setOnClickListener(this@MoreFragment)
    careerPlanOption.setOnClickListener(this@MoreFragment)

    purchaseSuggestionOption.setOnClickListener(this@MoreFragment)
    introductionOption.setOnClickListener(this@MoreFragment)
    holdOption.setOnClickListener(this@MoreFragment)
    onboardingOption.setOnClickListener(this@MoreFragment)
    challengesOption.setOnClickListener(this@MoreFragment)
    gamificationOption.setOnClickListener(this@MoreFragment)

    // Support bypasses onOptionClicked; the view model answers through the onSupportClicked
    // LiveData, which onSupportResultChanged handles.
    supportOption.setOnClickListener { onSupportOptionClicked(it) }
    notificationOption.setOnClickListener(this@MoreFragment)
    accountOption.setOnClickListener(this@MoreFragment)
    infoOption.setOnClickListener(this@MoreFragment)
    invitationsOption.setOnClickListener(this@MoreFragment)
    eventsOption.setOnClickListener(this@MoreFragment)

    // launchWhenStarted pauses collection while the view lifecycle is below STARTED and cancels it
    // when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      moreViewModel.navigationState.collect { state ->
        if (state.navigation is MoreViewModel.Navigation.UserAccount) {
          analyticsTracker.trackEvent("DASHBOARD_MENU_ACCOUNT")
          findNavController().navigate(
            MoreDirections.actionToUserAccount(
              (state.navigation as MoreViewModel.Navigation.UserAccount).userId,
              (state.navigation as MoreViewModel.Navigation.UserAccount).libraryId
            )
          )
        }
        // Every collected state is marked done, whether or not it triggered navigation.
        moreViewModel.navigationDone()
      }
    }
  }

  /**
   * Academic customers get the area-of-study title on the onboarding option.
   */
  private fun applyAreaStudyTitle() {
    onboardingOption.setTitle(R.string.AREA_STUDY_TITLE)
  }

  /**
   * Library customers get the same AREA_STUDY_TITLE as academic customers.
   */
  private fun applyAreaStudyTitleAlt() {
    onboardingOption.setTitle(R.string.AREA_STUDY_TITLE)
  }

  /**
   * Observers are registered before moreViewModel.onCreateView() runs in onCreateView.
   */
  private fun initObservers() {
    moreViewModel.unRead.observe(viewLifecycleOwner, ::onUnreadCountChanged)
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      eventsViewModel.eventsState.collect { state ->
        when {
          // When the section is off, the option is hidden; otherwise it is shown with today's
          // event count as its counter.
          !state.showEventsSection -> eventsOption.hide()
          else -> {
            eventsOption.show()
            val count = state.eventsForToday
            eventsOption.setCounter(count)
          }
        }
      }
    }

    moreViewModel.customerType.observe(viewLifecycleOwner, ::onCustomerTypeChanged)
    moreViewModel.bookClubName.observe(viewLifecycleOwner, ::onBookClubNameObserved)
    moreViewModel.logo.observe(viewLifecycleOwner, ::onLogoChanged)
    moreViewModel.itemsShow.observe(viewLifecycleOwner, ::onItemsShowChanged)
    moreViewModel.onSupportClicked.observe(viewLifecycleOwner, ::onSupportResultChanged)
    moreViewModel.itemsOrder.observe(viewLifecycleOwner, ::onItemsOrderChanged)
    moreViewModel.separatorItem.observe(viewLifecycleOwner,::onSeparatorItemChanged)
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      navigationViewModel.state.collect { evt ->
        when(evt) {
          NavigationViewModel.NavigationEvent.Holds -> findNavController().navigate(R.id.holdsFragment)
          NavigationViewModel.NavigationEvent.Notifications -> findNavController().navigate(R.id.notificationFragment)
          else -> {}
        }
        navigationViewModel.navigationDone()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Order matters: the binding must exist before the options are created, and the options must
    // exist before listeners and observers use them.
    binding = FragmentMoreBinding.inflate(inflater, container, false)
    rootView = binding.root
    createOptions()
    initListeners()
    initObservers()
    moreViewModel.onCreateView()
    return rootView
  }

  override fun onResume() {
    super.onResume()
    // Each resume refreshes the photo and asks for a new unread count, which comes back through
    // unRead to onUnreadCountChanged, and notifies the events view model.
    refreshUserPhoto()
    moreViewModel.getCountUnreadNotifications()
    eventsViewModel.onResumeEventsScreen()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    with(binding) {
      // Raises the user logo above overlapping siblings in drawing order.
      circleUserLogo.bringToFront()
    }
    super.onViewCreated(view, savedInstanceState)
  }

  private fun onUnreadCountChanged(count: Int) {
    notificationOption.setCounter(count)
  }

  private fun onBookClubNameObserved(name: String?) {
    onBookClubNameChanged(name)
  }

  private fun onItemsShowChanged(optionVisibility: MoreOptionVisibility) {
    updateOptionVisibility(optionVisibility)
  }

  private fun onSeparatorItemChanged(showItem: MoreOptionType) {
    // Shows a separator on the single option for this type; a type with no entry is ignored
    // through the safe call.
    options[showItem]?.showSeparator()
  }

  private fun refreshUserPhoto() {
    binding.circleUserLogo.refresh()
  }

  private fun showNoInternetError() {
    showErrorFromResource(R.string.ERROR_NO_INTERNET_CONNECTION)
  }

  /**
   * GONE is used instead of INVISIBLE, so hidden options take no layout space.
   */
  private fun visibleOrGone(condition: Boolean): Int = if (condition) View.VISIBLE else View.GONE

  /**
   * Public so that the host can stop the user logo animation.
   */
  fun stopAnimations() {
    binding.circleUserLogo.stopAnimation()
  }

  fun onPauseEmpty() {
    //Does nothing intentionally
  }

  private fun onSupportOptionClicked(view: View?) {
    moreViewModel.onSupportClicked()
  }

  /**
   * Every option that registered the fragment as its listener ends up here.
   */
  override fun onClick(v: View?) {
    onOptionClicked(v)
  }
}
