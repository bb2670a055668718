/*
 * Shows the user's lists in a bottom sheet and turns the view model's check and create-list events
 * into the caller's callbacks. newInstance packs the options into the fragment arguments.
 * onCreateView binds the layout to a view model resolved from this fragment's Koin scope, and
 * onViewCreated sets up the list, starts observing and passes the options to loadData. A checked
 * item calls onAddToList, an unchecked one calls onRemoveFromList, and the create-list event calls
 * onNewList; any callback left null is skipped. The dialog opens fully expanded, and the Koin
 * scope is closed together with the view.
 */
package app.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.CustomBottomListsDialogBinding
import es.velvitro.savia.R
import util.Event
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import userlists.UserListItem

class UserListsBottomSheet : BottomSheetDialogFragment(), KoinScopeComponent {

    /**
     * Callbacks are set by the owner after newInstance and are plain properties, so they are not
     * stored in the arguments bundle. onItemAdded and onItemRemoved are never invoked in this
     * class; they are held here for the owner to call.
     */
    var onAddToList: ((Int) -> Unit)? = null
    var onRemoveFromList: ((Int, Int) -> Unit)? = null
    var onNewList: (() -> Unit)? = null
    var onItemAdded: ((Int, UserListItem) -> Unit)? = null
    var onItemRemoved: ((Int, UserListItem) -> Unit)? = null
    private lateinit var binding: CustomBottomListsDialogBinding

    /**
     * Created on first access, which happens when viewModel is first resolved, and closed again in
     * onDestroyView.
     */
    override val scope: Scope by lazy {
        createScope()
    }
    /**
     * Resolved lazily from scope on first use rather than when the fragment is constructed.
     */
    private val viewModel: CustomBottomListsDialogViewModel by inject()

    companion object {
        /**
         * Arguments key for the list options
         */
        private const val KEY_OPTIONS = "key_arg_options"

        /**
         * Factory method for [UserListsBottomSheet] instances.
         *
         * @param options List of [UserListsDialogUi] options
         * @return instance of [UserListsBottomSheet].
         */
        fun newInstance(options: ArrayList<UserListsDialogUi>): UserListsBottomSheet {
            val bottomSheet = UserListsBottomSheet()
            val args = Bundle()
            // The options travel in the arguments bundle, and onViewCreated reads them back under
            // the same key.
            args.putParcelableArrayList(KEY_OPTIONS, options)
            bottomSheet.arguments = args
            return bottomSheet
        }
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are registered
        // again each time a new view is created.
        viewModel.viewState.observe(viewLifecycleOwner, { viewState ->
            onViewState(viewState)
        })
        viewModel.onItemChecked.observe(viewLifecycleOwner, { item ->
            onItemChecked(item)
        })
        viewModel.onClickCreateNewList.observe(viewLifecycleOwner, { createNewList ->
            onAddNewList(createNewList)
        })
        // Reads binding, so this must only run after onCreateView has assigned it.
        binding.closeButton.setOnClickListener { onCloseClick(it) }
    }

    private fun onViewState(viewState: CustomBottomListsDialogViewModel.ViewState) {
        when (viewState) {
            CustomBottomListsDialogViewModel.ViewState.Loading -> {
            }
            CustomBottomListsDialogViewModel.ViewState.Loaded -> {
            }
        }
    }

    /**
     * Example: an unchecked item with id 5 and a null recordId gives onRemoveFromList(5, -1); with
     * recordId 12 it gives onRemoveFromList(5, 12). When getContentIfNotHandled returns null, no
     * callback runs.
     */
    private fun onItemChecked(item: Event<UserListsDialogUi?>) {
        item.getContentIfNotHandled()?.let {
            if (it.isChecked) {
                onAddToList?.invoke(it.id)
            } else {
                onRemoveFromList?.invoke(it.id,it.recordId?.toInt() ?: -1)
            }
        }
    }

    private fun onAddNewList(newItem: Event<Boolean>) {
        // Only a content of true triggers onNewList; false or null does nothing.
        if (newItem.getContentIfNotHandled() == true) {
            onNewList?.invoke()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        // The close button is shown only when the view model reports accessibility as active;
        // otherwise it is removed from the layout.
        binding.closeButton.visibility =
            if (viewModel.isAccessibilityActive()) View.VISIBLE
            else View.GONE
    }

    /**
     * Forces the sheet into the expanded state so it opens at full height. The cast fails if the
     * dialog is not a BottomSheetDialog, and the !! throws if it has no view with id
     * design_bottom_sheet.
     */
    private fun expandBottomSheet(dialog: DialogInterface) {
        val d = dialog as BottomSheetDialog
        val bottomSheet =
            d.findViewById<View>(R.id.design_bottom_sheet)!! as FrameLayout
        val bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog: BottomSheetDialog = (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
        // Expansion runs each time the dialog is shown, after its views are in place.
        bottomSheetDialog.setOnShowListener {
            expandBottomSheet(it)
        }
        return bottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here so that it is applied to the dialog built later in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CustomBottomListsDialogBinding.inflate(inflater, container, false)
        // Gives the layout's bindings the view model and a lifecycle owner, so LiveData used in
        // the layout updates the views.
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(viewLifecycleOwner)
        return binding.root
    }

    override fun onDestroyView() {
        // The isInitialized check covers the case where binding was never assigned.
        closeScope()
        if (::binding.isInitialized) {
            binding.unbind()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        // requireArguments throws if the fragment has no arguments. A missing key gives null, and
        // loadData is then skipped.
        val args = requireArguments()
        val options: ArrayList<UserListsDialogUi>? = args.getParcelableArrayList(KEY_OPTIONS)
        options?.let { viewModel.loadData(it) }
    }

    fun onCloseClick(view: View) {
        // Dismisses the hosting dialog and does nothing if there is none; the view argument is not
        // read.
        dialog?.dismiss()
    }
}
