/*
 * Shows the user account screen. The layout is bound to a UserAccountViewModel shared with the
 * activity, and the view model's menu-selection, view-state and photo-loaded LiveData are turned
 * into navigation, dialogs and progress indicators. Every menu choice except edit profile and
 * virtual card runs only after a network check. The fragment is also the ProfileActions and
 * PhotoPicker.Listener target, so the view model and picker call back into it during logout, photo
 * edits and account deletion. Arguments are read in onCreateView before the observers are
 * attached.
 */
package velvitro.reader_kotlin.ui.user.views

import analytics.AnalyticsTracker
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ToolbarFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import app.databinding.FragmentUserAccountBinding
import extensions.isTablet
import es.velvitro.savia.R
import extensions.getExecutor
import navigation.UserAccountFragmentDirections
import network.CookieManagerHelper
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import photopicker.PhotoPicker
import picture.PictureIntentBuilder
import profile.ProfileActions
import session.isLoggedIn

class UserAccountFragment : ToolbarFragment(), ProfileActions, PhotoPicker.Listener {

    /**
     * Koin's activityViewModel scopes this to the host activity, so its state outlives this
     * fragment's view, including the detach and reattach in onConfigurationChanged.
     */
    private val viewModel: UserAccountViewModel by activityViewModel()
    private val eventTracker: AnalyticsTracker by inject()

    /**
     * Assigned in onCreateView, and every later use of binding relies on that having run.
     */
    private lateinit var binding: FragmentUserAccountBinding
    private lateinit var _rootView: View

    /**
     * Created on the first showPhotoPicker call and reused on later calls.
     */
    private var photoPicker: PhotoPicker? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserAccountBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        _rootView = binding.root

        // loadData runs only when arguments exist. newInstance puts only "show_group", so
        // available_groups is null on that path, and a missing boolean reads as false.
        arguments?.let {
            viewModel.loadData(
                showGroup = it.getBoolean("show_group"),
                userGroups = it.getParcelable<UserGroupsUi>("available_groups")
            )
        }
        setupObservers()
        return _rootView
    }

    override fun onDestroyView() {
        // The isInitialized check skips unbinding when onCreateView never assigned the binding.
        if (::binding.isInitialized) binding.unbind()
        super.onDestroyView()
    }

    private fun setupObservers() {
        binding.photoView.setOnClickListener {
            eventTracker.trackEvent("ACCOUNT_BUTTON_USER_PHOTO")
            showPhotoPicker()
        }

        // Only non-null content from getContentIfNotHandled is acted on. It is matched against
        // MenuOption ids; for example, id 3 goes through checkConnectionThen to the
        // change-password screen. Ids with no branch, such as RESET_PASS (2) or DEFAULT (0), reach
        // else and do nothing.
        viewModel.selectedMenuOption.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { option ->
                when (option) {
                    MenuOption.EDIT_PROFILE.id -> NavHostFragment.findNavController(this)
                        .navigate(UserAccountFragmentDirections.actionToEditProfile())
                    MenuOption.VIRTUAL_CARD.id -> NavHostFragment.findNavController(this)
                        .navigate(UserAccountFragmentDirections.actionToVirtualCard())
                    MenuOption.CHANGE_PASS.id -> checkConnectionThen { navigateToChangePassword() }
                    MenuOption.DELETE_ACCOUNT.id -> checkConnectionThen { showDeleteAccountDialog() }
                    MenuOption.VIRTUAL_CARD.id -> NavHostFragment.findNavController(this)
                        .navigate(UserAccountFragmentDirections.actionToVirtualCard())
                    MenuOption.USER_GROUPS.id -> checkConnectionThen {
                        NavHostFragment.findNavController(this)
                            .navigate(UserAccountFragmentDirections.actionToUserGroups(userGroups = viewModel.userGroups))
                    }
                    MenuOption.INVITATIONS.id -> checkConnectionThen {
                        eventTracker.trackEvent("EVENT_GUESTS_SECTION")
                        NavHostFragment.findNavController(this)
                            .navigate(UserAccountFragmentDirections.actionToInvitations())
                    }
                    MenuOption.LOGOUT.id -> checkConnectionThen { logout() }
                    else -> {}
                }
            }
        }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is UserAccountViewModel.ViewState.Error -> {
                    binding.progressBar.visibility = View.INVISIBLE
                    when {
                        state.isLoggedOut -> navigateToSplash()
                        state.message != null -> showError(state.message)
                        else -> showErrorFromResource(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    }
                }
                UserAccountViewModel.ViewState.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                UserAccountViewModel.ViewState.Idle -> {
                    binding.progressBar.visibility = View.INVISIBLE
                }
            }
        }
        // Only a true value hides the photo spinner; false leaves the indicator as it is.
        viewModel.loadUserPhoto.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { isLoaded ->
                if (isLoaded) {
                    hideLoadingIndicator()
                }
            }
        }
    }

    /**
     * Runs action only when CookieManagerHelper reports a connection. Otherwise it shows the
     * no-internet dialog and drops the action.
     */
    private fun checkConnectionThen(action: () -> Unit) {
        if (!CookieManagerHelper.isNetworkConnected()) {
            showNoInternetDialog()
        } else {
            action()
        }
    }

    /**  region Section ProfileActions */
    override fun onHostReady() {
        hideHostProgressDialog()
    }

    /**
     * Sign-out is attempted only when the Google OAuth resource flag is on and GoogleSignIn still
     * has a last signed-in account. The options are rebuilt with the same client id for the id
     * token and the server auth code.
     */
    override fun signOutGoogle() {
        if (resources.getBoolean(R.bool.hasOauthLoginWithGoogle) &&
            GoogleSignIn.getLastSignedInAccount(this.requireActivity()) != null
        ) {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.oauth_client_id))
                .requestServerAuthCode(getString(R.string.oauth_client_id))
                .build()

            GoogleSignIn.getClient(this.requireActivity(), gso).signOut()
        }
    }

    override fun showLogoutConfirmation() {
        // Resources and getString need an attached fragment, so the alert is skipped after
        // detachment.
        if (isAdded && context != null) {
            showAlertOnHost(
                title = getString(R.string.LOGOUT_BUTTON),
                message = getString(R.string.LOGIN_CLOSING_SESSION)
            )
        }
    }

    /**
     * The cast requires the hosting context to be an AppCompatActivity, or it throws. The action
     * string passed to PictureIntentBuilder is the only difference from openGallery.
     */
    override fun openCamera() {
        eventTracker.trackEvent("EVENT_EDIT_PHOTO_CAMERA")
        val currentActivity = requireContext() as AppCompatActivity
        photoResultLauncher.launch(
            PictureIntentBuilder(currentActivity, "action.picture.view.from.camera").build()
        )
    }

    override fun openGallery() {
        eventTracker.trackEvent("EVENT_EDIT_PHOTO_GALLERY")
        val currentActivity = requireContext() as AppCompatActivity
        photoResultLauncher.launch(
            PictureIntentBuilder(currentActivity, "action.picture.view.from.gallery").build()
        )
    }

    override fun onDeletePhoto() {
        eventTracker.trackEvent("EVENT_DELETE_PHOTO")
        viewModel.deleteUserPhoto()
    }

    // The returned result is not used
    private val photoResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onLoggedOut() {
        navigateToSplash()
    }

    /**
     * Shows the no-internet logout message first, then hides the host progress dialog.
     */
    override fun showLogoutError() = showError(
        resources.getString(R.string.LOGOUT_ERROR_NO_INTERNET)
    ).also { hideHostProgressDialog() }
    //endregion

    //#region lifecycle methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentActivity = requireActivity() as AppCompatActivity
        // The toolbar inside the binding becomes the activity's action bar before configureToolbar
        // sets its title and back button.
        currentActivity.setSupportActionBar(binding.toolbarContainer.toolbar)
        configureToolbar(
            title = getString(R.string.ACCOUNT_TITLE),
            showBackButton = true
        )
        setupRecycler()
        // The photo view starts in its non-loading state; startLoadingIndicator is the only method
        // here that turns loading on.
        binding.photoView.stopLoading()
    }

    override fun onHiddenChanged(hidden: Boolean) = super.onHiddenChanged(hidden)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Detach and attach again so the layout is rebuilt for the new configuration
        parentFragmentManager.beginTransaction().detach(this).commitNowAllowingStateLoss()
        parentFragmentManager.beginTransaction().attach(this).commitAllowingStateLoss()
    }

    fun deactivateDeviceIfNeeded() {
        // Skipped while the fragment is being removed or when no user is logged in; otherwise the
        // view model gets this fragment and a context.
        if (!isRemoving && viewModel.isLoggedIn) viewModel.deactivateDevice(this, requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Clears any photo spinner left running while the fragment was paused, for example by the
        // picker's camera or gallery activity.
        hideLoadingIndicator()
    }
    //endregion

    //#region custom methods
    private fun setupRecycler() {
        binding.menuRecycler.layoutManager = LinearLayoutManager(context)
    }

    override fun showPhotoPicker() {
        if (photoPicker == null) {
            photoPicker = PhotoPicker(requireActivity() as AppCompatActivity, this)
        }
        photoPicker?.show(childFragmentManager)
    }

    fun startLoadingIndicator() {
        binding.photoView.startLoading()
    }

    override fun hideLoadingIndicator() {
        binding.photoView.stopLoading()
    }

    /**
     * Logs out only after confirmation. This fragment is passed as the actions, so the view model
     * can call back into the ProfileActions methods here, such as onLoggedOut and showLogoutError.
     * Cancel does nothing.
     */
    override fun logout() = runOnActivityUi {
        showTwoButtonDialog(
            title = R.string.LOGOUT_BUTTON,
            message = R.string.LOGOUT_BUTTON_ALERT,
            actionText = R.string.LOGOUT_BUTTON,
            action = {
                viewModel.logOut(
                    actions = this,
                    isTablet = isTablet(requireContext()),
                    progressBarColor = resources.getColor(R.color.app_color),
                    context = requireContext()
                )
            },
            cancelText = R.string.REUSABLE_KEY_CANCEL,
            onNegativeButtonClickListener = {}
        )
    }

    override fun navigateToSplash() {
        // NEW_TASK with CLEAR_TASK starts the splash screen as the root of a fresh task. finish
        // then closes the current activity even when no activity is attached and the call is a
        // no-op.
        Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .apply { action = SplashActivity.intentAction() }
            .also { startActivity(it) }
        activity?.finish()
    }

    private fun navigateToChangePassword() {
        NavHostFragment.findNavController(this).navigate(UserAccountFragmentDirections.actionToChangePassword())
    }

    /**
     * Deletion starts only from the dialog's delete button and runs on the executor taken from the
     * context.
     */
    private fun showDeleteAccountDialog() = runOnActivityUi {
        showTwoButtonDialog(
            title = R.string.USER_DELETE_ACCOUNT,
            message = R.string.USER_DELETE_ACCOUNT_CONFIRMATION,
            actionText = R.string.REUSABLE_KEY_DELETE,
            action = { viewModel.deleteAccount(requireContext().getExecutor()) },
            cancelText = R.string.REUSABLE_KEY_CANCEL,
            onNegativeButtonClickListener = {}
        )
    }

    /**
     * A single-button notice; its empty callback means accepting only dismisses it.
     */
    private fun showNoInternetDialog() = runOnActivityUi {
        showConfirmDialog(
            title = R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION,
            message = R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
            action = R.string.REUSABLE_KEY_ACCEPT
        ) {}
    }
    //endregion

    companion object {
        @JvmStatic
        fun newInstance(showGroups: Boolean) = UserAccountFragment().apply {
            arguments = Bundle().apply { putBoolean("show_group", showGroups) }
        }
    }

    /**
     * Ids are compared with the Int the view model emits, so changing a value changes which branch
     * handles it. Declaration order does not follow the ids.
     */
    enum class MenuOption(val id: Int) {
        CHANGE_PASS(id = 3),
        RESET_PASS(id = 2),
        EDIT_PROFILE(id = 1),
        VIRTUAL_CARD(id = 4),
        LOGOUT(id = 8),
        INVITATIONS(id = 6),
        DELETE_ACCOUNT(id = 9),
        USER_GROUPS(id = 11),
        DEFAULT(id = 0);

        companion object
    }
}
