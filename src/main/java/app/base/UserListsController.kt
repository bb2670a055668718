/*
 * Loads the user's lists for one record and shows them in a UserListsBottomSheet, wiring the
 * sheet's callbacks to a view model resolved from this controller's Koin scope. show starts
 * observing viewState with owner and then calls loadData. A Loaded state with lists builds the
 * sheet and commits it through fragmentManager. Check and uncheck events become addRecordToList
 * and deleteRecordFromList calls. The resulting RecordAdded or RecordRemoved states return through
 * onViewState to the sheet's onItemAdded or onItemRemoved, which show a toast, notify a hosting
 * MainActivity and dismiss the sheet.
 */
package app.base

import analytics.AnalyticsTracker
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import es.velvitro.savia.R
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi
import velvitro.reader_kotlin.ui.commons.viewmodel.UserListsDialogViewModel
import velvitro.reader_kotlin.ui.lists.views.EditUserListActivity
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class UserListsController(
    private val owner: LifecycleOwner,
    private val fragmentManager: FragmentManager,
    private val recordId: String?,
    private val coverUrl: String) : KoinScopeComponent {

    /**
     * Holds the most recently built sheet; onViewState forwards result states to it, and those
     * states do nothing while it is null.
     */
    private var bottomSheet: UserListsBottomSheet? = null
    /**
     * A copy of the lists from the last Loaded state whose lists were non-null.
     */
    private var userLists: ArrayList<UserListsDialogUi>? = null
    override val scope: Scope by lazy {
        createScope()
    }
    private val viewModel: UserListsDialogViewModel by inject()

    fun show() {
        // The observer is registered on owner before loading begins.
        observeViewState()
        viewModel.loadData(recordId)
    }

    private fun showLists() {
        userLists?.let { lists ->
            val tracker: AnalyticsTracker by inject()
            bottomSheet = UserListsBottomSheet.newInstance(lists)
            bottomSheet?.onAddToList = { listId ->
                recordId?.let {
                    tracker.trackEvent("EVENT_ADD_TO_LIST")
                    viewModel.addRecordToList(it, listId)
                }
            }
            bottomSheet?.onRemoveFromList = { listId, recordId ->
                this.recordId?.let {
                    tracker.trackEvent("EVENT_REMOVE_FROM_LIST")
                    viewModel.deleteRecordFromList(recordId, listId)
                }
            }
            bottomSheet?.onNewList = {
                tracker.trackEvent("EVENT_NEW_LIST")
                with(bottomSheet?.activity) {
                    if (this != null) {
                        // Starts the list editor for a result with the record and cover, then
                        // slides it in. If the sheet has no activity, only the dismiss below
                        // happens.
                        startActivityForResult(
                            EditUserListActivity.createIntent(this, recordId, coverUrl),
                            3020
                        )
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    }
                }
                bottomSheet?.dismiss()
            }
            bottomSheet?.onItemAdded = { listId, item ->
                bottomSheet?.context?.let {
                    Toast.makeText(bottomSheet?.requireContext(), R.string.LISTS_TOAST_ADD_TO_LIST, Toast.LENGTH_SHORT).show()
                    if (bottomSheet?.activity is MainActivity) {
                        (bottomSheet?.activity as MainActivity).onAddedToList(listId, item)
                    }
                    bottomSheet?.dismissAllowingStateLoss()
                }
            }
            bottomSheet?.onItemRemoved = { listId, item ->
                bottomSheet?.context?.let {
                    Toast.makeText(bottomSheet?.requireContext(), R.string.LISTS_TOAST_REMOVE_FROM_LIST, Toast.LENGTH_SHORT).show()
                    if (bottomSheet?.activity is MainActivity) {
                        (bottomSheet?.activity as MainActivity).onRemovedFromList(listId, item)
                    }
                    bottomSheet?.dismissAllowingStateLoss()
                }
            }
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            // The sheet is tagged with its class name, and commit schedules the add to run
            // asynchronously.
            transaction.add(bottomSheet!!, bottomSheet!!.javaClass.name)
            transaction.commit()
        }
    }

    private fun observeViewState() {
        viewModel.viewState.observe(owner, { viewState ->
            onViewState(viewState)
        })
    }

    private fun onViewState(viewState: UserListsDialogViewModel.ViewState) =
        when (viewState) {
            is UserListsDialogViewModel.ViewState.Loaded -> {
                // A Loaded state with null lists is ignored; otherwise each such state builds and
                // adds a new sheet, replacing the stored reference.
                viewState.lists?.let { lists ->
                    userLists = ArrayList()
                    userLists?.addAll(lists)
                    showLists()
                }
            }
            UserListsDialogViewModel.ViewState.Loading -> {
            }
            UserListsDialogViewModel.ViewState.Error -> {
            }
            is UserListsDialogViewModel.ViewState.RecordRemoved -> {
                // Result states from the view model reach the sheet callbacks that showLists
                // assigned.
                bottomSheet?.onItemRemoved?.invoke(viewState.listId, viewState.item)
            }
            is UserListsDialogViewModel.ViewState.RecordAdded -> {
                bottomSheet?.onItemAdded?.invoke(viewState.listId, viewState.item)
            }
        }

    fun getCoverUrl(): String {
        return coverUrl
    }

    fun getRecordId(): String? {
        return recordId
    }
}
