/*
 * Every action goes through request. It launches on the UI scope, stores the job, and posts either
 * the ViewState the call returns or Error if the call throws. loadData marks a list checked when
 * one of its items has the given record id, and keeps that item's id as the entry id. Add and
 * delete both report the listId with the server's item. When the response carries no item, they
 * report one built from the ids passed in.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import userlists.UserListItem
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi

/**
 * The user's lists for one record (UserListsController), and adding the record to a list or
 * removing its entry from one on the library's server.
 */
class UserListsDialogViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val api: ReaderApi,
    private val sessionStore: SessionStore
) : ScopedViewModel(uiDispatcher) {

    sealed class ViewState {
        data class Loaded(val lists: List<UserListsDialogUi>?) : ViewState()
        object Loading : ViewState()
        object Error : ViewState()
        data class RecordRemoved(val listId: Int, val item: UserListItem) : ViewState()
        data class RecordAdded(val listId: Int, val item: UserListItem) : ViewState()
    }

    private val _viewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = _viewState

    fun loadData(recordId: String?) = request {
        _viewState.value = ViewState.Loading
        // Fetches only page 0 with room for LISTS_PAGE lists, so lists beyond the first 100 never
        // appear in the sheet.
        val lists = api.getUserLists(sessionStore.userId, 0, LISTS_PAGE)
        ViewState.Loaded(lists.map { list ->
            val entry = list.items.firstOrNull { it.recordId == recordId }
            UserListsDialogUi(list.id, list.name, entry != null, entry?.id?.toString())
        })
    }

    fun addRecordToList(recordId: String, listId: Int) = request {
        val result = api.addRecordToList(sessionStore.userId, listId, recordId)
        ViewState.RecordAdded(listId, result.item ?: UserListItem(recordId = recordId))
    }

    /** [recordId] is the record's entry id in the list. */
    fun deleteRecordFromList(recordId: Int, listId: Int) = request {
        val result = api.deleteRecordFromList(sessionStore.userId, listId, recordId)
        ViewState.RecordRemoved(listId, result.item ?: UserListItem(id = recordId))
    }

    private fun request(call: suspend () -> ViewState) {
        // Each call overwrites job, so job refers only to the latest request. Earlier requests are
        // not cancelled and may still post their result.
        job = launch {
            _viewState.value = try {
                call()
            } catch (e: Exception) {
                // Cancellation is rethrown so a cancelled scope stops instead of posting Error.
                if (e is CancellationException) throw e
                ViewState.Error
            }
        }
    }

    private companion object {
        const val LISTS_PAGE = 100
    }
}
