/*
 * Keeps the loans in items and changes them only through showItems, which also hands the same list
 * to the adapter. Work runs in coroutines from the inherited launch; loadLoans alone keeps its
 * coroutine in job, so a new load cancels the one still running. Screen state flows through
 * viewState, while one-shot answers go out as Event-wrapped LiveData. Connectivity arrives through
 * networkChanged and gates downloads and online reading. Download callbacks launch again on this
 * scope before they touch items.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import analytics.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.download.DownloadListener
import app.download.DownloadProgressListener
import app.download.FileDownloader
import app.download.ProgressListener
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import app.usecase.DeleteByKeyUseCase
import app.usecase.DeleteItemUseCase
import app.usecase.ObserveStatusUseCase
import downloads.DownloadedBook
import bookshelf.BookshelfItem
import es.velvitro.savia.R
import util.Event
import storage.ReaderRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import mappers.toReaderRecord
import model.AccessType
import model.BookId
import network.CookieManagerHelper
import reading.Loan
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import java.io.File

/**
 * The user's loans: loads them from the library's server, marks those whose file is on the
 * device, and opens, renews, returns, downloads and deletes them. One-shot answers for the screen
 * go out as events; the list goes to [adapter].
 */
class BookshelfViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val api: ReaderApi,
    private val session: SessionStore,
    private val repository: ReaderRepository,
    private val observeStatus: ObserveStatusUseCase,
    private val deleteItem: DeleteItemUseCase,
    private val deleteByKey: DeleteByKeyUseCase,
    private val newDownloader: (ProgressListener) -> FileDownloader = { FileDownloader(it) }
) : ScopedViewModel(uiDispatcher) {

    // Idle before the first load and after a failed one. Loaded carries only whether the list is
    // empty; the rows themselves go to the adapter.
    sealed class ViewState {
        data class Loaded(val isEmpty: Boolean) : ViewState()
        object Loading : ViewState()
        object Idle : ViewState()
        class OpenLoan(val bookId: Event<BookId>, val streaming: Boolean?) : ViewState()
    }

    private val analytics: AnalyticsTracker by lazy(AnalyticsTrackerLookup(this, null, null))
    // Holds only the latest state, so a screen that starts collecting late sees just the current
    // one.
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> = _viewState
    // Owned by the view model, so the adapter and its list outlive a recreated screen.
    val adapter = BookshelfAdapter(this)
    // The rows last shown. Only showItems writes it, so it and the adapter's list never differ.
    var items: List<BookshelfItem> = emptyList()
        private set
    private var connected = true

    private val _showToastMessage = MutableLiveData<Event<Int>>()
    val showToastMessage: LiveData<Event<Int>> = _showToastMessage
    // Nullable so menuShown can clear it once the menu is open.
    private val _showMenuItem = MutableLiveData<Event<BookshelfItem>?>()
    val showMenuItem: LiveData<Event<BookshelfItem>?> = _showMenuItem
    // Carries either a message String or a string resource Int, as errorOf and the offline checks
    // set it.
    private val _showErrorDialog = MutableLiveData<Event<Any>>()
    val showErrorDialog: LiveData<Event<Any>> = _showErrorDialog
    private val _showAlertDialog = MutableLiveData<Event<Any?>>()
    val showAlertDialog: LiveData<Event<Any?>> = _showAlertDialog
    private val _showMsgDownloaded = MutableLiveData<Event<Boolean>>()
    val showMsgDownloaded: LiveData<Event<Boolean>> = _showMsgDownloaded
    private val _showMsgDownloading = MutableLiveData<Event<Boolean>>()
    val showMsgDownloading: LiveData<Event<Boolean>> = _showMsgDownloading
    private val _showProgressDialog = MutableLiveData<Event<Int>>()
    val showProgressDialog: LiveData<Event<Int>> = _showProgressDialog
    private val _hideProgressDialog = MutableLiveData<Event<Boolean>>()
    val hideProgressDialog: LiveData<Event<Boolean>> = _hideProgressDialog
    private val _showErrorRenewLoan = MutableLiveData<Event<Throwable>>()
    val showErrorRenewLoan: LiveData<Event<Throwable>> = _showErrorRenewLoan
    private val _showQuestionDataMobileDownload = MutableLiveData<Event<BookshelfItem>>()
    val showQuestionDataMobileDownload: LiveData<Event<BookshelfItem>> = _showQuestionDataMobileDownload
    private val _showQuestionDataMobileStreaming = MutableLiveData<Event<BookshelfItem>>()
    val showQuestionDataMobileStreaming: LiveData<Event<BookshelfItem>> = _showQuestionDataMobileStreaming
    private val _showRatingPrompt = MutableLiveData<Event<Record>>()
    val showRatingPrompt: LiveData<Event<Record>> = _showRatingPrompt

    /** status is a CookieManagerHelper network type; coming back online reloads the list. */
    fun networkChanged(status: Int) {
        // Read before connected is overwritten, so only a move from offline to online reloads.
        // NONE followed by any other type reloads once; two online types in a row do not.
        val wasOffline = !connected
        connected = status != CookieManagerHelper.NETWORK_TYPE_NONE
        if (connected && wasOffline) loadLoans()
    }

    fun onViewResumed() = loadLoans()

    /**
     * Loading, then Loaded (empty or not). A failure keeps the last list, shows the error and
     * leaves the screen Idle.
     */
    fun loadLoans() {
        // Cancels a load still running, so an older answer cannot overwrite a newer list.
        job.cancel()
        job = launch {
            _viewState.value = ViewState.Loading
            try {
                val loans = api.getLoans(userId())
                // Each loan is checked for a kept file before the list is shown; see toBookId.
                showItems(loans.map { BookshelfItem(toBookId(it)) })
                _viewState.value = ViewState.Loaded(items.isEmpty())
            } catch (e: Exception) {
                // Rethrown so a load cancelled by the next loadLoans is not shown as an error.
                if (e is CancellationException) throw e
                _viewState.value = ViewState.Idle
                _showErrorDialog.value = errorOf(e)
            }
        }
    }

    /** A loan not on the device is read online: offline that is refused, on mobile data asked. */
    fun openLoan(item: BookshelfItem) {
        when {
            // Checked first, as a kept file needs no connection at all.
            item.downloaded -> openLoanWithoutDataChecking(item)
            !connected -> _showErrorDialog.value = Event(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
            CookieManagerHelper.isMobileConnection(context) -> _showQuestionDataMobileStreaming.value = Event(item)
            else -> openLoanWithoutDataChecking(item)
        }
    }

    /** A sample opens as such, in the web reader. */
    fun openLoanWithoutDataChecking(item: BookshelfItem) {
        _viewState.value = ViewState.OpenLoan(Event(item.bookId), item.bookId.isSample())
    }

    /** Named apart from the screen's own showMenu, which its observers call inside with(viewModel). */
    fun openMenu(item: BookshelfItem) {
        _showMenuItem.value = Event(item)
    }

    fun menuShown() {
        // Cleared so a re-observed LiveData holds nothing to open again.
        _showMenuItem.value = null
    }

    /** 1 info, 2 delete the download (only when there is one), 3 return the loan, 4 report an issue. */
    fun getMenuOptions(item: BookshelfItem): List<Option> = listOfNotNull(
        Option(1, R.drawable.i_info_24, R.string.BOOKSHELF_MENU_INFO),
        if (item.downloaded) Option(2, R.drawable.i_bookshelf_delete_24, R.string.BOOKSHELF_DELETE_FILE) else null,
        Option(3, R.drawable.i_bookshelf_return_24, R.string.BOOKSHELF_RETURN_LOAN),
        Option(4, R.drawable.i_bookshelf_report_24, R.string.BOOKSHELF_MENU_REPORT_ISSUE),
        Option(5, R.drawable.i_bookshelf_lists_24, R.string.LISTS_ADD_TO_LIST)
    )

    /**
     * The server ends the loan; its file goes and it leaves the list. After the first return the
     * user is asked, once, to rate the app.
     */
    fun returnLoan(item: BookshelfItem) = withProgress {
        try {
            // The server goes first. If it refuses, nothing local changes and only the error
            // shows.
            api.returnLoan(item.bookId.getLoanId())
            analytics.trackEvent("EVENT_RETURN_LOAN")
            // Runs while the item still holds its downloaded state and path, before it leaves
            // items.
            removeFile(item)
            deleteItem.execute(item.bookId.getCheckoutId())
            // Filters the current list instead of reloading from the server.
            showItems(items.filterNot { it.recordId == item.recordId })
            _viewState.value = ViewState.Loaded(items.isEmpty())
            _showToastMessage.value = Event(R.string.BOOKSHELF_LOAN_RETURNED)
            // Last, and only after a successful return.
            askForRating(item)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            _showErrorDialog.value = errorOf(e)
        }
    }

    /** A refused renewal goes to the screen as it came, to be told by its kind. */
    fun renewLoan(item: BookshelfItem) = withProgress {
        try {
            api.renewLoan(userId(), item.bookId.getLoanId(), item.bookId.getFormatId())
            analytics.trackEvent("EVENT_RENEW_LOAN")
            _showToastMessage.value = Event(R.string.BOOKSHELF_LOAN_RENEWED)
            // loadLoans starts its own coroutine, so the progress dialog hides without waiting for
            // the reload.
            loadLoans()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The throwable goes out unchanged, with no generic message in its place, unlike
            // errorOf.
            _showErrorRenewLoan.value = Event(e)
        }
    }

    /** On mobile data the user is asked first. */
    fun download(item: BookshelfItem) {
        when {
            !connected -> _showErrorDialog.value = Event(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
            CookieManagerHelper.isMobileConnection(context) -> _showQuestionDataMobileDownload.value = Event(item)
            else -> relaunchDownload(item)
        }
    }

    /** Asks the server for the file's address and downloads it; progress shows on the item. */
    fun relaunchDownload(item: BookshelfItem) {
        launch {
            try {
                // If the address cannot be had, no download starts, and a fixed error shows
                // instead of the server's message.
                val url = api.getDownloadUrl(item.recordId)
                analytics.trackEvent("EVENT_DOWNLOAD_LOAN")
                _showMsgDownloading.value = Event(true)
                startDownload(item.bookId, url)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _showErrorDialog.value = Event(R.string.BOOKSHELF_DOWNLOAD_ERROR)
            }
        }
    }

    /** A record handed to the screen to download: its loan, once the list has it. */
    fun downloadFree(record: Record) {
        launch {
            // Fetches the loans only when the record is not in the list yet; otherwise the current
            // list is used.
            if (items.none { it.recordId == record.id }) {
                showItems(api.getLoans(userId()).map { BookshelfItem(toBookId(it)) })
                _viewState.value = ViewState.Loaded(items.isEmpty())
            }
            // Starts nothing if the record is still missing or cannot be downloaded. download
            // still runs the connection checks.
            items.firstOrNull { it.recordId == record.id && it.canDownload }?.let { download(it) }
        }
    }

    fun deleteDownloadedFiles(item: BookshelfItem) {
        launch {
            // Runs before the item is replaced, since removeFile reads the old item's path.
            removeFile(item)
            deleteByKey.execute(item.recordId)
            // Rebuilt from the bare loan, so the row becomes a streamed one with no path.
            showItems(items.map { if (it.recordId == item.recordId) BookshelfItem(BookId(it.bookId.getLoan())) else it })
            _showToastMessage.value = Event(R.string.BOOKSHELF_FILE_DELETED)
        }
    }

    private fun startDownload(bookId: BookId, url: String) {
        // The file is named by record id under filesDir/downloads. Record "42" goes to
        // filesDir/downloads/42, so downloading it again writes the same path.
        val recordId = bookId.getRecordId()
        val file = File(File(context.filesDir, DOWNLOADS), recordId)
        // Progress arrives from the downloader's listener and is launched again on this scope
        // before it changes items.
        val downloader = newDownloader(DownloadProgressListener { download ->
            launch { updateProgress(recordId, download.progress) }
        })
        downloader.download(DownloadedBook(bookId, file.path), url, file, object : DownloadListener {
            override fun onDownloadFinished(target: DownloadedBook) {
                launch {
                    showItems(items.map { if (it.recordId == recordId) BookshelfItem(target.toDownloaded()) else it })
                    _showMsgDownloaded.value = Event(true)
                }
            }

            override fun onError(throwable: Throwable) {
                launch {
                    updateProgress(recordId, -1)
                    _showErrorDialog.value = Event(R.string.BOOKSHELF_DOWNLOAD_ERROR)
                }
            }
        })
        // Set to 0 before execute, so the row shows a download under way before the first progress
        // callback.
        updateProgress(recordId, 0)
        downloader.execute()
    }

    // Copies only the matching row into a new list, which the adapter then diffs.
    private fun updateProgress(recordId: String, progress: Int) =
        showItems(items.map { if (it.recordId == recordId) it.copy(progress = progress) else it })

    private fun showItems(list: List<BookshelfItem>) {
        items = list
        adapter.submitList(list)
    }

    /** A loan whose file is kept and still there opens from it. */
    private suspend fun toBookId(loan: Loan): BookId {
        val streamed = BookId(loan)
        // first() takes the status flow's current answer and stops collecting; false means
        // streamed.
        if (!observeStatus.execute(streamed).first()) return streamed
        // For example, status true with a stored path whose file was deleted still gives the
        // plain, streamed BookId.
        val path = repository.getStoredPath(loan.recordId)?.takeIf { File(it).exists() } ?: return streamed
        return BookId(loan, AccessType.Downloaded, path)
    }

    private fun removeFile(item: BookshelfItem) {
        // Only downloaded items have a file here; a null url deletes nothing.
        if (item.downloaded) item.bookId.getUrl()?.let { File(it).delete() }
    }

    private fun askForRating(item: BookshelfItem) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // Both the rateApp resource flag and the unset key are needed.
        if (context.resources.getBoolean(R.bool.rateApp) && !preferences.getBoolean(KEY_RATING_ASKED, false)) {
            // Marked before the prompt goes out, so a dismissed prompt is never asked again.
            preferences.edit().putBoolean(KEY_RATING_ASKED, true).apply()
            _showRatingPrompt.value = Event(item.bookId.toReaderRecord())
        }
    }

    private fun withProgress(block: suspend () -> Unit) {
        launch {
            _showProgressDialog.value = Event(0)
            try {
                block()
            } finally {
                _hideProgressDialog.value = Event(true)
            }
        }
    }

    private fun userId(): String = session.userId

    // A null or blank message falls back to the generic string resource.
    private fun errorOf(e: Exception): Event<Any> =
        Event(e.message?.takeIf { it.isNotBlank() } ?: R.string.REUSABLE_KEY_GENERIC_ERROR)

    companion object {
        const val DOWNLOADS = "downloads"
        private const val PREFERENCES = "bookshelf"
        private const val KEY_RATING_ASKED = "rating_asked"
    }
}
