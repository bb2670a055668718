/*
 * Backs the lists sheet. loadData hands the rows to this object's own adapter and moves the state
 * from Loading to Loaded. Each row is a CheckBox whose change is published on onItemChecked as a
 * copy of the row with the new state. The copy is wrapped in Event so an observer consumes it
 * once. All LiveData here is written with value assignment, so every call must run on the main
 * thread.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.CheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.reader.store.SessionStore
import es.velvitro.savia.R
import util.Event
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi

/**
 * The "add to my lists" sheet (UserListsBottomSheet): a check per list. Checking or unchecking
 * one is handed on once as onItemChecked (with the new state); the new-list button as
 * onClickCreateNewList.
 */
class CustomBottomListsDialogViewModel(private val sessionStore: SessionStore, private val context: Context) {

    sealed class ViewState {
        object Loading : ViewState()
        object Loaded : ViewState()
    }

    private val _viewState = MutableLiveData<ViewState>(ViewState.Loading)
    val viewState: LiveData<ViewState> = _viewState
    private val _onItemChecked = MutableLiveData<Event<UserListsDialogUi?>>()
    val onItemChecked: LiveData<Event<UserListsDialogUi?>> = _onItemChecked
    private val _onClickCreateNewList = MutableLiveData<Event<Boolean>>()
    val onClickCreateNewList: LiveData<Event<Boolean>> = _onClickCreateNewList

    val adapter = ListsAdapter()

    /** The app's accessibility setting, or a screen reader running. */
    fun isAccessibilityActive(): Boolean = sessionStore.getAccessibilitySetting() ||
        context.getSystemService(AccessibilityManager::class.java)?.isTouchExplorationEnabled == true

    /**
     * Replaces all rows with the given list object, which the adapter holds directly.
     */
    fun loadData(lists: ArrayList<UserListsDialogUi>) {
        adapter.lists = lists
        _viewState.value = ViewState.Loaded
    }

    fun createNewList() {
        _onClickCreateNewList.value = Event(true)
    }

    inner class ListsAdapter : RecyclerView.Adapter<ListsAdapter.Holder>() {

        var lists: List<UserListsDialogUi> = emptyList()
            /**
             * Every assignment redraws all rows.
             */
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class Holder(val check: CheckBox) : RecyclerView.ViewHolder(check)

        /**
         * The item layout's root must be a CheckBox, or the cast throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_custom_bottom_lists_dialog, parent, false) as CheckBox
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val list = lists[position]
            /**
             * Detaching the listener first stops the isChecked assignment below from emitting a
             * change for the item this recycled row showed before.
             */
            holder.check.setOnCheckedChangeListener(null)
            holder.check.text = list.name
            holder.check.isChecked = list.isChecked
            /**
             * Only the emitted copy carries the new state; the entry in lists keeps its loaded
             * value. A rebind of this row therefore shows the loaded value.
             */
            holder.check.setOnCheckedChangeListener { _, checked ->
                _onItemChecked.value = Event(list.copy(isChecked = checked))
            }
        }

        override fun getItemCount() = lists.size
    }
}
