/*
 * Drives the record screen. load fetches the record's details from ReaderApi, stores them in
 * details, and feeds them through onRecordInfoLoaded, onRecordMainInfo and onRecordUpdated to the
 * RecordView, in that order; a full load then fetches reviews and related records. User actions
 * such as borrowing, favourites, reviews and following authors call the library and then refresh
 * the shown state, while navigation receives search, share, reader and close requests. All work
 * runs in coroutines on the main scope this class implements, so view calls stay on the main
 * thread and destroy cancels every pending request.
 */
package recorddetail

import android.content.Context
import android.net.Uri
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import downloads.DownloadedBook
import comments.CommentSource
import comments.CommentType
import es.velvitro.savia.R
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import reading.RecordDetails
import recordlink.RecordLink
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.main.model.network.response.BookInfoResponse
import velvitro.reader.record.model.dao.Record
import velvitro.reader.record.model.network.response.RecordRate
import velvitro.reader.record.model.network.response.ReviewInfo
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

/**
 * The record screen's presenter: the record, its reviews and related records come from the
 * library (ReaderApi) and go to the RecordView; borrowing, favourites and reviews go back to the
 * library; sharing, searching, reading and closing go to [navigation].
 */
class RecordDetailPresenter(
    private val view: RecordView,
    private var recordId: String,
    private val navigation: Navigation,
    private val context: Context,
    private val api: ReaderApi = KoinJavaComponent.get(ReaderApi::class.java),
    private val session: SessionStore = KoinJavaComponent.get(SessionStore::class.java)
) : RecordPresenter, CoroutineScope by MainScope() {

    /** What the screen asks of its host. */
    interface Navigation {
        fun openSearch(searchParams: String)
        fun share(text: String)
        fun openReader(record: Record, token: String?)
        fun close()
    }

    /**
     * The last details loaded; null until a load succeeds, and methods that need them return early
     * until then.
     */
    private var details: RecordDetails? = null
    /**
     * Built from details on each load and updated by favourite changes; the buttons and actions
     * read the loan and favourite mark from here.
     */
    private var link: RecordLink? = null
    /**
     * Set only by onRecordUpdated, so it stays null until the first load reaches the view.
     */
    private var record: Record? = null
    /**
     * The reviews shown, in display order; onReviewsLoaded replaces them and onNewReviews appends
     * to them.
     */
    private val reviews = mutableListOf<ReviewInfo>()
    /**
     * The favourite request in flight, kept so that a newer change can cancel it.
     */
    private var favoriteChange: Job? = null

    override fun showRssRecord(rssRecord: RecordRssUI) {
        rssRecord.title?.let { view.showTitle(it) }
        // A row without a record id shows the empty state and loads nothing; the title, if there
        // is one, is shown first either way.
        val id = rssRecord.recordId ?: return view.showNoContent()
        recordId = id
        loadRecordDetails()
    }

    /**
     * The full load: spinner, record, reviews and related records.
     */
    override fun loadRecordDetails() = load(withLists = true)

    /** Another record on this screen (a related one): its details, reviews and related records. */
    override fun onRecordSelected(record: Record) {
        // The screen switches to the new record in place and returns to the info tab before the
        // full reload.
        recordId = record.id
        view.setSelectedTab(TAB_INFO)
        loadRecordDetails()
    }

    override fun onSearchQuery(query: String) = navigation.openSearch(searchParams(query, null))

    override fun onCategorySelected(category: DownloadedBook.RelatedCategory) =
        navigation.openSearch(searchParams(category.name, SEARCH_SUBJECT))

    /** Reviews added to those shown (a review just written). */
    override fun onNewReviews(reviewInfoList: List<ReviewInfo>) {
        // Appended to the existing list; the view receives a copy, a snapshot of the list at this
        // point.
        reviews += reviewInfoList
        view.showReviews(reviews.toList())
        view.showReviewCount(reviews.size)
    }

    /** The record as loaded: main information, then the user's loan, favourite and actions. */
    override fun onRecordInfoLoaded(bookInfo: RecordLink) {
        // Ignored until load has stored details, which is why load sets details before calling
        // this method.
        val loaded = details ?: return
        link = bookInfo
        // A null cover becomes an empty string. The record's url is the loan's url, so it is null
        // when the user has no loan.
        val record = Record(loaded.recordId, loaded.title, loaded.author, loaded.coverUrl.orEmpty(), bookInfo.format, bookInfo.loan?.url)
        view.hideLoading()
        view.showRecord(record)
        onRecordMainInfo(bookInfo)
        view.showRecordLink(bookInfo)
        // With isSync false, the buttons are drawn from the link just stored, with no further
        // request.
        onRecordUpdated(record, false)
    }

    override fun onRefreshRequested() = loadRecordDetails()

    /** Back on the screen (e.g. from the reader): the loan and favourite may have changed. */
    override fun onResumeView() {
        // Reloads only the record, without spinner, reviews or related records, and only after a
        // first load has succeeded.
        if (details != null) load(withLists = false)
    }

    /** [asReview]: a review with its stars, else a plain comment. */
    override fun onReviewSubmitted(titleReview: String, body: String, rating: String, asReview: Boolean) {
        // Title and body are joined by a newline, with blank parts dropped. A title "Great" with a
        // blank body sends just "Great"; if both are blank, nothing is sent.
        val text = listOf(titleReview, body).filter { it.isNotBlank() }.joinToString("\n")
        if (text.isEmpty()) return
        launch {
            try {
                // A review sends its stars truncated to an int, so rating "4.5" sends 4 and an
                // unparsable rating sends 0; a plain comment always sends 0.
                val comment = api.postComment(
                    recordId, text, if (asReview) CommentType.REVIEW else CommentType.COMMENT, System.currentTimeMillis(),
                    if (asReview) rating.toFloatOrNull()?.toInt() ?: 0 else 0, CommentSource.APP
                )
                // The created comment is appended to the shown list without reloading the reviews.
                onNewReviews(listOf(ReviewInfo(comment.id, comment.author, comment.text, comment.rating, comment.timestamp)))
            } catch (e: IOException) {
                // If the screen was destroyed meanwhile, this throws a CancellationException, so
                // the error never reaches a destroyed view; the same check follows every caught
                // IOException below.
                ensureActive()
                view.showErrorDialog(context.getString(R.string.ALERT_TITLE_ERROR), e.message ?: generic())
            }
        }
    }

    override fun onShareRecord(titleRecord: String, url: String) =
        navigation.share(context.getString(R.string.RECORD_SHARE_TEXT, titleRecord, url))

    /** A new loan of the record at the library; the screen then shows it on loan. */
    override fun onLoanRequested() {
        // Without a link, meaning no load has succeeded yet, there is nothing to borrow.
        val link = link ?: return
        // The button stays disabled for the length of the request. The finally block re-enables it
        // whatever the outcome, unless the scope was cancelled.
        view.setDownloadEnabled(false)
        launch {
            try {
                val result = api.checkout(session.userId, recordId, link.format)
                if (result.success) {
                    view.showMessage(context.getString(R.string.RECORD_BORROWED))
                    // onRecordUpdated with isSync true reloads the record, so the buttons then
                    // reflect the new loan as the library reports it.
                    record?.let { onRecordUpdated(it, true) }
                } else {
                    view.showErrorDialog(context.getString(R.string.ALERT_TITLE_ERROR), result.message ?: generic())
                }
            } catch (e: IOException) {
                ensureActive()
                view.showDownloadError()
            } finally {
                if (isActive) view.setDownloadEnabled(true)
            }
        }
    }

    override fun onBackClicked() = navigation.close()

    override fun onSubjectsLoaded(subjects: List<DownloadedBook.Subject>) =
        loadCategories(subjects.map { DownloadedBook.Category(it.id, it.name) })

    /** The related records: each row first by its id, then filled in, or dropped if the library has it no more. */
    override fun loadRelatedRecords(categories: List<DownloadedBook.RelatedCategory>, view: RecordView) {
        // Collects the ids from all categories, without duplicates and without this record itself;
        // each becomes a row holding only its id at first.
        val rows = categories.flatMap { it.recordIds }.distinct().filter { it != recordId }.map { RecordAdapterModel(it, "") }
        // With no related ids, the empty view is shown and no request is made.
        if (rows.isEmpty()) return view.showEmptyView()
        view.showRelatedRecords(rows)
        // Sends one request per row, all in parallel. Each fills in the row at the position it had
        // when shown, and a failed request removes its row.
        rows.forEachIndexed { position, row ->
            launch {
                try {
                    val related = api.getRecordDetails(row.id)
                    view.updateRecordItem(row.copy(title = related.title, subtitle = related.author, coverUrl = related.coverUrl), position)
                } catch (e: IOException) {
                    ensureActive()
                    view.removeRecordItem(row)
                }
            }
        }
    }

    /** The record's subjects, each a way to search the catalogue. */
    override fun loadCategories(categories: List<DownloadedBook.Category>) {
        val loaded = details ?: return
        // The format stays empty until a link exists; subjects are passed by name.
        view.showRecordMainInfo(BookInfoResponse(loaded.title, loaded.author, link?.format.orEmpty(), categories.map { it.name }))
    }

    /** The last change wins: an earlier one still under way is dropped. */
    override fun onFavoriteChanged(recordId: String, newValue: Boolean) {
        // A cancelled earlier request neither updates link nor reverts the switch. Cancellation
        // ends it, and ensureActive stops it if a late IOException arrives.
        favoriteChange?.cancel()
        favoriteChange = launch {
            try {
                if (newValue) api.addFavorite(session.userId, recordId) else api.deleteFavorite(session.userId, recordId)
                // link is copied with the new favourite mark, and the buttons are redrawn from it
                // without asking the library again.
                link = link?.copy(favorite = newValue)
                record?.let { onRecordUpdated(it, false) }
            } catch (e: IOException) {
                ensureActive()
                // On failure, the switch goes back to the value it had before the tap.
                view.setFavoriteState(!newValue)
                view.showMessage(e.message ?: generic())
            }
        }
    }

    /** A tap on a related record opens it here. */
    override fun onRecordItemAction(recordId: String, recordAdapterModel: RecordAdapterModel) =
        onRecordSelected(Record(recordId, recordAdapterModel.title, recordAdapterModel.subtitle))

    override fun getRecord(): Record? = record

    override fun loadReviews() {
        // With reviews disabled, the section is hidden and no request is made.
        if (!view.isReviewEnabled()) return view.setReviewsVisible(false)
        view.setReviewsVisible(true)
        launch {
            try {
                onReviewsLoaded(api.getComments(recordId).map { ReviewInfo(it.id, it.author, it.text, it.rating, it.timestamp) })
            } catch (e: IOException) {
                ensureActive()
                view.showMessage(e.message ?: generic())
            }
        }
    }

    override fun onReviewsLoaded(newRecordReviewList: List<ReviewInfo>) {
        // Both the list and the view are cleared first, so a reload replaces the reviews instead
        // of appending to them; an empty result shows the empty state.
        reviews.clear()
        view.clearReviews()
        if (newRecordReviewList.isEmpty()) return view.showEmptyReviews()
        onNewReviews(newRecordReviewList)
    }

    /** Title, author, format, cover, the other data and the rating, then the subjects. */
    override fun onRecordMainInfo(recordLink: RecordLink) {
        val loaded = details ?: return
        view.showTitle(loaded.title)
        view.showSubtitle(loaded.subtitle)
        view.showAuthor(loaded.author)
        view.showBookFormat(BookInfoFormat(recordLink.format))
        view.showCover(loaded.coverUrl.orEmpty())
        view.showPublisher(loaded.publisher)
        view.showLanguage(loaded.language)
        view.showIsbn(loaded.isbn)
        if (loaded.description.isBlank()) view.hideDescription() else view.showDescription(loaded.description)
        view.showRecordRate(RecordRate(loaded.rating, loaded.ratingCount))
        view.setRatingValue(loaded.rating)
        // Each subject name serves as both the id and the name of its Subject, then reaches
        // loadCategories through onSubjectsLoaded.
        onSubjectsLoaded(loaded.subjects.map { DownloadedBook.Subject(it, it) })
        view.showRecordDetails()
    }

    /** [isSync]: the state is asked of the library again; else the one known is shown. */
    override fun onRecordUpdated(record: Record, isSync: Boolean) {
        this.record = record
        // isSync true refetches the record without lists. That load calls back here with isSync
        // false, so it ends after one round.
        if (isSync) return load(withLists = false)
        val link = link ?: return
        val loan = link.loan
        view.showRecordAction(link)
        view.setFavoriteState(link.favorite)
        if (loan != null) view.showLoanDates(date(loan.checkoutDate), date(loan.expirationDate))
        // Download is offered only for a loan that is not streaming and whose format is EPUB or
        // PDF, in any letter case. A loan in "epub" that isn't streaming enables it; a streaming
        // one does not.
        view.setActionButtons(link.available, link.isCheckout, loan?.let { !it.streaming && it.format.uppercase() in DOWNLOADABLE } == true, true)
        view.setLoanButtonVisible(link.available && !link.isCheckout)
        // Read needs a loan and a format in READABLE, compared in upper case.
        view.setReadButtonVisible(link.isCheckout && link.format.uppercase() in READABLE)
    }

    /** A search of the record's author, or of its first subject. */
    override fun onSearch(section: String) {
        val loaded = details ?: return
        // SEARCH_AUTHOR searches by the author. Any other section searches the first subject, with
        // the section as the search type; a record with no subjects searches nothing.
        val value = if (section == SEARCH_AUTHOR) loaded.author else loaded.subjects.firstOrNull() ?: return
        navigation.openSearch(searchParams(value, section))
    }

    /** Opens the book of the user's loan in the reader. */
    fun onReadRequested() {
        val record = record ?: return
        // Reading needs both a stored record and a loan; the loan's token goes to the reader.
        val loan = link?.loan ?: return
        navigation.openReader(record, loan.token)
    }

    /** The user follows the record's authors; they are then among the followed authors. */
    fun onFollowAuthor() {
        launch {
            try {
                val authors = api.getAuthors(recordId)
                // With no authors, a message is shown and no follow request is sent.
                if (authors.isEmpty()) return@launch view.showMessage(context.getString(R.string.RECORD_NO_AUTHORS))
                api.followAuthors(session.userId, authors.map { it.id })
                view.showMessage(context.getString(R.string.RECORD_FOLLOWING, authors.joinToString { it.name }))
            } catch (e: IOException) {
                ensureActive()
                view.showMessage(e.message ?: generic())
            }
        }
    }

    /**
     * Cancels the scope and ends every request still running; later launches on it are cancelled
     * at once.
     */
    fun destroy() = cancel()

    private fun load(withLists: Boolean) {
        // Only the full load shows the spinner; the refresh on resume or sync updates silently.
        if (withLists) view.showLoading()
        launch {
            val loaded = try {
                api.getRecordDetails(recordId)
            } catch (e: IOException) {
                ensureActive()
                view.hideLoading()
                // An IOException that is a ResponseException with code 404 shows no content; any
                // other I/O failure offers a retry.
                if ((e as? ResponseException)?.code == 404) view.showNoContent() else view.showRetry()
                return@launch
            }
            // details must be set before onRecordInfoLoaded, which returns early without them.
            details = loaded
            // The first listed format becomes the record's format, or an empty string when the
            // list is empty.
            onRecordInfoLoaded(
                RecordLink(loaded.recordId, loaded.title, loaded.url, loaded.formats.firstOrNull().orEmpty(), loaded.available,
                    loaded.loan, loaded.favorite)
            )
            if (!withLists) return@launch
            loadReviews()
            loadRelatedRecords(listOf(DownloadedBook.RelatedCategory(recordId, loaded.title, loaded.related)), view)
        }
    }

    /**
     * Builds an encoded query string: ("sea stories", SEARCH_SUBJECT) gives
     * query=sea%20stories&type=subject, and a null type leaves out the type parameter.
     */
    private fun searchParams(query: String, type: String?): String = Uri.Builder().appendQueryParameter("query", query)
        .apply { type?.let { appendQueryParameter("type", it) } }.build().encodedQuery.orEmpty()

    /**
     * Formats a medium-length date in the device's default locale.
     */
    private fun date(millis: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(millis))

    private fun generic() = context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR)

    companion object {
        const val TAB_INFO = 0
        const val TAB_REVIEWS = 1
        const val SEARCH_AUTHOR = "author"
        const val SEARCH_SUBJECT = "subject"
        // Formats are compared after uppercasing: READABLE enables the read button, and
        // DOWNLOADABLE the download action.
        private val READABLE = setOf("EPUB", "PDF", "EBOOK")
        private val DOWNLOADABLE = setOf("EPUB", "PDF")
    }
}
