/*
 * Shows the user's bookshelf of loans by binding a list layout, nested inside a container layout,
 * to BookshelfViewModel. The view model's state flow drives the visibility of the loading view,
 * the empty view and the list, and its LiveData events become toasts, snackbars, dialogs, item
 * menus and navigation. Confirmations in those dialogs and menus call back into the view model,
 * for example to return a loan, delete files or relaunch a download. Connectivity changes reach
 * the view model through a listener added in onViewCreated and removed in onDestroyView. A record
 * passed in the arguments under "recordToDownload" is downloaded on the next resume, and the
 * arguments are cleared on stop.
 */
package velvitro.reader_kotlin.ui.bookshelf.views

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import es.velvitro.savia.R
import app.databinding.FragmentBookshelfBinding
import app.databinding.MainContainerBinding
import app.base.OptionsBottomSheet
import app.base.UserListsController
import base.OptionsDialog
import app.base.ToolbarFragment
import analytics.AnalyticsTracker
import layouts.BookshelfLayoutManager
import screens.RecordRegisterView
import kotlinx.coroutines.isActive
import launcher.LoanRecordOpener
import network.ConnectivityListener
import network.ConnectivityMonitor
import network.CookieManagerHelper
import velvitro.reader.record.model.dao.Record
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel.ViewState
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import reportissue.ReportIssueLauncher
import rating.RatingDialog
import bookshelf.BookshelfItem
import info.InfoDirections
import extensions.hide
import extensions.isTablet
import extensions.show

class BookshelfFragment : ToolbarFragment() {

    /**
     * Inflated once and kept for the life of the fragment instance, so later onCreateView calls
     * reuse the same binding and list view.
     */
    private lateinit var binding: FragmentBookshelfBinding
    /**
     * Outer container whose root is the fragment's view; the bookshelf root is added into its
     * container child.
     */
    private lateinit var mainBinding: MainContainerBinding
    private lateinit var openManager: LoanRecordOpener
    private var disconnectionView: View? = null
    private var rootView: View? = null
    /**
     * True from the moment an options sheet or dialog is shown until an option is picked or it is
     * closed.
     */
    private var menuOpen: Boolean = false
    private var mainRootView: View? = null

    private val viewModel: BookshelfViewModel by viewModel()

    /**
     * Both callbacks funnel into networkChanged, with a disconnection reported as
     * NETWORK_TYPE_NONE. Changes are forwarded only while the fragment is not being removed and
     * the view model's coroutine scope is still active.
     */
    private val networkCallback = object : ConnectivityListener {
        override fun onConnected(status: Int) {
            if (!isRemoving && viewModel.isActive) viewModel.networkChanged(status)
        }

        override fun onDisconnected() {
            if (!isRemoving && viewModel.isActive) viewModel.networkChanged(CookieManagerHelper.NETWORK_TYPE_NONE)
        }
    }

    /**
     * The opener is created once per fragment instance with the host activity and a Koin-provided
     * tracker. The cast throws a ClassCastException if the host is not an AppCompatActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity() as AppCompatActivity
        val analytics = get<AnalyticsTracker>()
        openManager = LoanRecordOpener(activity, analytics)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is created only on the first call; after the view is destroyed and
        // recreated, the cached rootView is returned again instead of inflating a new one.
        if (rootView == null) {
            binding = FragmentBookshelfBinding.inflate(inflater, container, false)
            binding.lifecycleOwner = this
            binding.viewModel = viewModel
            setSectionTitle(getString(R.string.BOOKSHELF_SECTION_TITLE), false)
            rootView = binding.root
        }
        // Runs on every call, so the toolbar title is reapplied even when the cached view is
        // reused.
        binding.toolbarLayout.toolbar.setTitle(R.string.BOOKSHELF_SECTION_TITLE)
        // Collection pauses while the view is below STARTED, so view-state updates are only
        // applied to a visible screen, and ends with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                updateViewState(it)
            }
        }
        // The container is inflated only once, and rootView is added to it only at that point. A
        // view that already has a parent cannot be added a second time.
        if (mainRootView == null) {
            mainBinding = MainContainerBinding.inflate(inflater, container, false)
            mainBinding.lifecycleOwner = this
            mainRootView = mainBinding.root

            disconnectionView = LayoutInflater.from(requireContext()).inflate(R.layout.view_disconnection, container, false)
            mainBinding.container.addView(rootView)
        }
        // The view returned here, and passed to onViewCreated, is the container root, not
        // binding.root.
        return mainRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        // Each onViewCreated registers the listener, and each onDestroyView removes it, so the two
        // stay paired.
        ConnectivityMonitor.addListener(networkCallback)
    }

    private fun setupRecyclerView() {
        binding.rvList.layoutManager = BookshelfLayoutManager(requireContext())
    }

    /**
     * Every observer is tied to viewLifecycleOwner. They are dropped with the view and registered
     * again on the next onViewCreated.
     */
    private fun observeViewModel() {
        with(viewModel) {
            // A message id of 0 is treated as no message, and no toast is shown.
            showToastMessage.observe(viewLifecycleOwner) { event ->
                event.content?.let { message ->
                    if (message != 0) showToast(message, Toast.LENGTH_SHORT)
                }
            }
            // After the menu for the item is opened, menuShown() is called on the view model.
            showMenuItem.observe(viewLifecycleOwner) { event ->
                event?.content?.let { bookshelfBook ->
                    showMenu(bookshelfBook)
                    menuShown()
                }
            }

            // A String is shown as it is and an Int is treated as a string resource id; content of
            // any other type is ignored.
            showErrorDialog.observe(viewLifecycleOwner) { event ->
                when (val content = event.content) {
                    is String -> {
                        showError(content)
                    }

                    is Int -> {
                        showErrorFromResource(content)
                    }
                }
            }
            showAlertDialog.observe(viewLifecycleOwner) { event ->
                val content = event.content

                if (content != null) {

                    // A String is used directly, an Int is resolved as a resource, and any other
                    // type becomes "", which suppresses the dialog in the check below.
                    val text: String = when (content) {
                        is String -> {
                            content
                        }

                        is Int -> {
                            getString(content)
                        }

                        else -> {
                            ""
                        }
                    }
                    if (text.isNotEmpty()) showMessageDialog(
                        -1,
                        text,
                        R.string.REUSABLE_KEY_ACCEPT,
                        { }
                    )
                }

            }

            // rootView is the bookshelf layout, so the snackbar is anchored there. It is set in
            // onCreateView, before these observers are registered in onViewCreated.
            showMsgDownloaded.observe(viewLifecycleOwner) {
                Snackbar.make(
                    rootView!!,
                    getString(R.string.BOOKSHELF_SUCCESSFUL_DOWNLOAD),
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            showMsgDownloading.observe(viewLifecycleOwner) {
                Snackbar.make(
                    rootView!!,
                    R.string.BOOKSHELF_DOWNLOADING,
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            // A message id of 0 falls back to the default loading text. The host alert is shown
            // with an empty title.
            showProgressDialog.observe(viewLifecycleOwner) {
                it.content?.let { message ->
                    val messageValue =
                        if (message == 0) getString(R.string.STRING_POPUP_MESSAGE_LOADING)
                        else getString(message)
                    showAlertOnHost("", messageValue)
                }
            }

            // Only a content value of true hides the dialog; false or null leaves it showing.
            hideProgressDialog.observe(viewLifecycleOwner) {
                if (it.content == true)
                    hideHostProgressDialog()
            }

            // The exception's own localized message is shown for KRSResponseException, for
            // ResponseException, or when the message equals the RENEWAL_KB_ERROR text. Every other
            // exception gets the generic renewal error.
            showErrorRenewLoan.observe(viewLifecycleOwner) {
                it.content?.let { content ->
                    if (content is KRSResponseException ||
                        content.message == getString(R.string.RENEWAL_KB_ERROR) ||
                        content is ResponseException
                    ) {
                        showError(content.localizedMessage)
                    } else {
                        showErrorFromResource(R.string.RENEWAL_GENERIC_ERROR)
                    }
                }
            }

            // Accepting relaunches the download of that item; cancelling does nothing.
            showQuestionDataMobileDownload.observe(viewLifecycleOwner) {
                it.content?.let { bookshelfBook ->
                    showTwoButtonDialog(titleResource = R.string.ALERT_TITLE_ATTENTION,
                        messageResource = R.string.BOOKSHELF_CONFIRM_DOWNLOAD_USING_DATA_BUNDLE,
                        positiveTextResource = R.string.REUSABLE_KEY_DOWNLOAD,
                        positiveCallback = { viewModel.relaunchDownload(bookshelfBook) },
                        negativeTextResource = R.string.REUSABLE_KEY_CANCEL,
                        negativeCallback = { })
                }
            }

            // Accepting opens the loan through openLoanWithoutDataChecking, which skips the
            // mobile-data question.
            showQuestionDataMobileStreaming.observe(viewLifecycleOwner) {
                it.content?.let { bookshelfBook ->
                    showTwoButtonDialog(titleResource = R.string.ALERT_TITLE_ATTENTION,
                        messageResource = R.string.BOOKSHELF_CONFIRM_STREAMING_USING_DATA_BUNDLE,
                        positiveTextResource = R.string.BUTTON_ACCESS,
                        positiveCallback = { viewModel.openLoanWithoutDataChecking(bookshelfBook) },
                        negativeTextResource = R.string.REUSABLE_KEY_CANCEL,
                        negativeCallback = { })
                }
            }

            showRatingPrompt.observe(viewLifecycleOwner) { event ->
                event.content?.let { record -> showRatingDialog(record) }
            }
        }
    }

    /**
     * For Loaded, the state chooses between the empty view and the list. Loading shows the spinner
     * and hides the empty view but leaves the list's visibility as it was. Idle hides both the
     * spinner and the empty view. OpenLoan changes no visibility.
     */
    private fun updateViewState(state: ViewState) = with(binding) {
        when (state) {
            is ViewState.Loaded -> {
                loadingView.hide()
                when {
                    state.isEmpty -> {
                        emptyView.root.show()
                        rvList.hide()
                    }
                    else -> {
                        rvList.show()
                        emptyView.root.hide()
                    }
                }
            }
            ViewState.Loading -> {
                loadingView.show()
                emptyView.root.hide()
            }
            ViewState.Idle -> {
                loadingView.hide()
                emptyView.root.hide()
            }

            is ViewState.OpenLoan -> {
                // Opens only when the bookId event has content. A null streaming flag counts as
                // false, so the loan is opened for download rather than streaming.
                state.bookId.content?.run {
                    openManager.open(this, state.streaming == true)
                }
            }
        }
    }

    /**
     * Tablets get a bottom sheet and other devices a dialog, both filled with the view model's
     * options for the item. Ids 1 to 5 lead to info, file deletion, loan return, issue reporting
     * and user lists; any other id only dismisses the menu and resets menuOpen.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun showMenu(bookshelfBook: BookshelfItem) {
        val analytics = get<AnalyticsTracker>()
        if (isTablet(requireActivity())) {
            val optionsBottomSheet =
                OptionsBottomSheet.create(viewModel.getMenuOptions(bookshelfBook))
            optionsBottomSheet.setOnOptionSelected { option ->
                when (option.id) {
                    1 -> {
                        analytics.trackEvent("EVENT_BOOKSHELF_INFO")
                        navigateToInfo(bookshelfBook)
                    }

                    2 -> {
                        analytics.trackEvent("THREE_DOTS_MENU_BUTTON_DELETING_LOAN")
                        confirmDeleteFile(bookshelfBook)
                    }

                    3 -> {
                        analytics.trackEvent("THREE_DOTS_MENU_BUTTON_RETURN_LOAN")
                        confirmReturnLoan(bookshelfBook)
                    }

                    4 -> {
                        analytics.trackEvent("EVENT_REPORT_ISSUE_SECTION")
                        val reportIssueLauncher =
                            ReportIssueLauncher(requireActivity(), bookshelfBook.recordId)
                        reportIssueLauncher.launch()
                    }

                    // Opens the user-lists controller for this record and its cover, without an
                    // analytics event.
                    5 -> UserListsController(viewLifecycleOwner, parentFragmentManager, bookshelfBook.recordId, bookshelfBook.cover).show()
                }
                optionsBottomSheet.dismiss()
                menuOpen = false
            }
            optionsBottomSheet.setOnCloseListener {
                menuOpen = false
            }
            // DialogFragment.show commits asynchronously, so menuOpen is set to true before any
            // selection or close callback can reset it.
            optionsBottomSheet.show(parentFragmentManager, OptionsBottomSheet::class.java.name)
            menuOpen = true
        } else {
            val optionsDialog = OptionsDialog.create(viewModel.getMenuOptions(bookshelfBook))
            optionsDialog.setOnOptionSelected { option ->
                when (option.id) {
                    1 -> {
                        analytics.trackEvent("EVENT_BOOKSHELF_INFO")
                        navigateToInfo(bookshelfBook)
                    }

                    2 -> {
                        analytics.trackEvent("THREE_DOTS_MENU_BUTTON_DELETING_LOAN")
                        confirmDeleteFile(bookshelfBook)
                    }

                    3 -> {
                        analytics.trackEvent("THREE_DOTS_MENU_BUTTON_RETURN_LOAN")
                        confirmReturnLoan(bookshelfBook)
                    }

                    4 -> {
                        analytics.trackEvent("EVENT_REPORT_ISSUE_SECTION")
                        val reportIssueLauncher =
                            ReportIssueLauncher(requireActivity(), bookshelfBook.recordId)
                        reportIssueLauncher.launch()
                    }

                    5 -> UserListsController(viewLifecycleOwner, parentFragmentManager, bookshelfBook.recordId, bookshelfBook.cover).show()
                }
                optionsDialog.dismiss()
                menuOpen = false
            }
            optionsDialog.setOnCloseListener {
                menuOpen = false
            }
            optionsDialog.show(parentFragmentManager, optionsDialog.javaClass.name)
            menuOpen = true
        }
    }

    /**
     * The loan is returned only if the user confirms; cancelling has no effect.
     */
    private fun confirmReturnLoan(bookshelfBook: BookshelfItem) {
        showTwoButtonDialog(
            titleResource = R.string.BOOKSHELF_RETURN_LOAN,
            messageResource = R.string.BOOKSHELF_ALERT_RETURN_LOAN,
            positiveTextResource = R.string.REUSABLE_KEY_RETURN,
            positiveCallback = { viewModel.returnLoan(bookshelfBook) },
            negativeTextResource = R.string.REUSABLE_KEY_CANCEL,
            negativeCallback = { })
    }

    /**
     * Opens the info screen for the record with USER_SCREENS as the register view value.
     */
    private fun navigateToInfo(bookshelfBook: BookshelfItem) {
        val directions =
            InfoDirections.actionToInfo(
                bookshelfBook.recordId,
                RecordRegisterView.USER_SCREENS.value,
                null,
                null,
                false,
                false
            )
        findNavController().navigate(directions)
    }

    /**
     * Uses a titled dialog with already resolved strings. Confirming deletes the downloaded files
     * for the item; cancelling has no effect.
     */
    private fun confirmDeleteFile(bookshelfBook: BookshelfItem) {
        showTitledDialog(
            title = getString(R.string.BOOKSHELF_DELETE_FILE),
            message = getString(R.string.BOOKSHELF_ALERT_DELETE_FILE),
            positiveTextResource = R.string.REUSABLE_KEY_DELETE,
            positiveCallback = { viewModel.deleteDownloadedFiles(bookshelfBook) },
            negativeTextResource = R.string.REUSABLE_KEY_CANCEL,
            negativeCallback = { })
    }

    /**
     * Confirming opens a RatingDialog for the record on the activity; cancelling has no effect.
     */
    private fun showRatingDialog(record: Record) {
        showTwoButtonDialog(
            titleResource = R.string.RATINGS_ASK_FOR_RATING_TITLE,
            messageResource = R.string.RATINGS_ASK_FOR_RATING,
            positiveTextResource = R.string.REUSABLE_KEY_RATE,
            positiveCallback = { RatingDialog(requireActivity(), record).show() },
            negativeTextResource = R.string.REUSABLE_KEY_CANCEL,
            negativeCallback = { })
    }

    /**
     * The download is started only while the fragment is attached, not being removed, and the view
     * model's scope is still active.
     */
    private fun downloadRecord(record: Record) {
        if (isAdded && !isRemoving && viewModel.isActive) {
            viewModel.downloadFree(record)
        }
    }

    /**
     * Public, so the host can also trigger it; it uses the same guard as the network callbacks.
     */
    fun notifyViewResumed() {
        if (!isRemoving && viewModel.isActive) {
            viewModel.onViewResumed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The record is removed from the arguments once it has been passed on, so a later resume
        // does not start the same download again.
        arguments?.getParcelable<Record>("recordToDownload")?.let { downloadRecord(it); arguments?.remove("recordToDownload") }
        notifyViewResumed()
    }

    override fun onStop() {
        // All arguments are cleared, not only the download record, so a record that has not been
        // consumed by the time the fragment stops is lost.
        arguments?.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        // The check covers the case where onCreateView never ran, so the binding was never
        // assigned.
        if (::binding.isInitialized) {
            binding.unbind()
        }
        // The listener added in onViewCreated is removed here, so network changes are no longer
        // forwarded once the view is destroyed.
        ConnectivityMonitor.removeListener(networkCallback)
        super.onDestroyView()
    }

    /**
     * Creates the fragment with no arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance() = BookshelfFragment()
    }
}
