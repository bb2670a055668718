/*
 * Shows a book club screen backed by a Koin-provided view model. onCreateView inflates a
 * data-bound layout and passes the view model to it and to its list and button sub-layouts.
 * onViewCreated then starts observation and requests the configurations. A view-state flow
 * switches between the loading view, the empty view and a generic error. A second flow sets the
 * toolbar title, the button labels and the button layout, and one-shot events open an external
 * URL. All view access goes through a binding that exists only between onCreateView and
 * onDestroyView.
 */
package velvitro.reader_kotlin.ui.bookclub.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ToolbarFragment
import app.databinding.FragmentBookClubBinding
import es.velvitro.savia.R
import extensions.hide
import extensions.show
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.dpToPx
import extensions.isTablet
import web.ExternalUrlOpener

class BookClubFragment : ToolbarFragment() {

    /**
     * Throws if read while binding is null, that is before onCreateView assigns it or after onDestroyView
     * clears it.
     */
    private val viewBinding: FragmentBookClubBinding get() = binding!!

    private var binding: FragmentBookClubBinding? = null
    /**
     * Resolved lazily by the Koin delegate on first access and scoped to the fragment, so it
     * outlives each recreated view.
     */
    private val viewModel: BookClubViewModel by viewModel()

    /**
     * FilledContent only hides the loading view; the empty view is shown only by EmptyContent and
     * nothing in this class hides it again.
     */
    private fun updateContentState(state: BookClubViewModel.ViewState.Content) {
        when (state.contentState) {
            BookClubViewModel.ContentState.FilledContent -> hideLoading()
            BookClubViewModel.ContentState.EmptyContent -> showEmptyState()
        }
    }

    /**
     * Loading is hidden first so the spinner does not stay up behind the error message from the
     * inherited helper.
     */
    private fun showError() {
        viewBinding.loadingView.hide()
        showErrorFromResource(R.string.REUSABLE_KEY_GENERIC_ERROR)
    }

    private fun observeViewModel() {
        // Collection is suspended while the view is below STARTED, so view state is only
        // applied while started, and ends with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.getViewState().collect {
                updateUi(it)
            }
        }

        // This uses plain launch, unlike the view-state collection, so it keeps collecting while
        // the view is stopped, until the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // An empty club name falls back to the learning-experiences string, and the resolved
            // name is both the toolbar title and the suffix of each label, for example the go-to
            // text, a space, then the name.
            viewModel.buttonsOleState.collect { oleState ->
                val bookClubName =
                    oleState.bookClubName.ifEmpty { getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES) }
                        .also { setToolbarTitle(it) }

                viewBinding.viewButtonsOle.textGoTo.text =
                    "${getText(R.string.REUSABLE_KEY_GO_TO)} $bookClubName"
                viewBinding.viewButtonsOle.textCreate.text =
                    "${getText(R.string.REUSABLE_KEY_CREATE)} $bookClubName"

                // Without create permission, both buttons go GONE and the spacers go INVISIBLE so
                // they keep their space; the spacers are nullable because the binding generates
                // nullable fields for views that only some layout variants contain.
                if (!oleState.canCreateExperiences) {
                    viewBinding.viewButtonsOle.buttonCreate.visibility = View.GONE
                    viewBinding.viewButtonsOle.buttonGoTo.visibility = View.GONE
                    viewBinding.viewButtonsOle.spaceStart?.visibility = View.INVISIBLE
                    viewBinding.viewButtonsOle.spaceEnd?.visibility = View.INVISIBLE
                    if (isTablet()) {
                        viewBinding.viewButtonsOle.goToGrades.apply {
                            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                                // In ConstraintLayout, 0 is PARENT_ID and -1 is UNSET, so on
                                // tablets goToGrades is pinned to the parent top, freed at the
                                // bottom and sized to wrap content.
                                topToTop = 0
                                bottomToBottom = -1
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                                marginStart = dpToPx(16)
                                topMargin = dpToPx(16)
                            }
                        }
                    }
                } else {
                    viewBinding.viewButtonsOle.buttonCreate.visibility = View.VISIBLE
                    viewBinding.viewButtonsOle.buttonGoTo.visibility = View.VISIBLE
                    viewBinding.viewButtonsOle.spaceStart?.visibility = View.GONE
                    viewBinding.viewButtonsOle.spaceEnd?.visibility = View.GONE
                    if (isTablet()) {
                        viewBinding.viewButtonsOle.goToGrades.apply {
                            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                                // On tablets, goToGrades is constrained top and bottom to
                                // buttonGoTo with height 0 (match constraints), so it takes that
                                // button's height beside it.
                                topToTop = viewBinding.viewButtonsOle.buttonGoTo.id
                                bottomToBottom = viewBinding.viewButtonsOle.buttonGoTo.id
                                height = 0
                                marginStart = dpToPx(8)
                                topMargin = 0
                            }
                        }
                    }
                }
            }
        }
        // Events are skipped when getContentIfNotHandled yields null; the pair holds the URL first
        // and the title second, and an empty title uses the same fallback string.
        viewModel.openExternalUrlEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                val url = it.first
                val title = it.second.ifEmpty { getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES) }
                // The cast throws if the host activity is not an AppCompatActivity.
                ExternalUrlOpener(requireActivity() as AppCompatActivity, title, url, null, false).open()
            }
        }
    }

    private fun hideLoading() {
        viewBinding.loadingView.hide()
    }

    private fun showEmptyState() {
        viewBinding.loadingView.hide()
        viewBinding.viewEmpty.root.show()
    }

    private fun updateUi(state: BookClubViewModel.ViewState) {
        when (state) {
            // Only the loading view is shown here; an empty view or error message already on
            // screen is left as it is.
            BookClubViewModel.ViewState.LoadingState -> viewBinding.loadingView.show()
            is BookClubViewModel.ViewState.Content -> updateContentState(state)
            BookClubViewModel.ViewState.ErrorState -> showError()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentBookClubBinding.inflate(inflater, container, false)
        // Lets LiveData expressions in the layout update with the view lifecycle rather than the
        // fragment's.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        viewBinding.setViewModel(viewModel)

        viewBinding.viewBookClubList.setViewModel(viewModel)
        viewBinding.viewButtonsOle.setViewModel(viewModel)

        // The layout's toolbar becomes the activity's support action bar, which setToolbarTitle
        // updates when the club name arrives.
        val bar = viewBinding.toolbarLayout
        (requireActivity() as AppCompatActivity).setSupportActionBar(bar.toolbar)

        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps no views referenced past onDestroyView; any later viewBinding access
        // throws.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The club is fetched again on every onResume, while the configuration requests run once per
        // created view.
        viewModel.getBookClub()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.viewEmpty.textEmpty.setText(R.string.OLE_NO_INFO)
        observeViewModel()
        setupRecyclerView()
        // Configuration requests are sent once per created view, after the observers are attached.
        viewModel.getConfiguration()
        viewModel.getBookClubConfiguration()
    }

    private fun setupRecyclerView() {
        // A vertical linear layout is used for the list.
        viewBinding.viewBookClubList.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    companion object
}
