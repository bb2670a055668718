/*
 * Derives what the bookshelf shows for one loan from its BookId, recomputed on every read.
 */
package bookshelf

import es.velvitro.savia.R
import model.AccessType
import model.BookId
import java.text.DateFormat
import java.util.Date

/**
 * One loan on the bookshelf. progress is the percentage of a running download, -1 when none runs.
 */
data class BookshelfItem(val bookId: BookId, val progress: Int = -1) {
    val recordId: String get() = bookId.getRecordId()
    val title: String get() = bookId.getTitle()
    val author: String get() = bookId.getAuthor()
    /**
     * The thumbnail is preferred; an empty one falls back to the full cover.
     */
    val cover: String get() = bookId.getThumbnail().ifEmpty { bookId.getCover() }
    val downloaded: Boolean get() = bookId.getAccessType() == AccessType.Downloaded
    /**
     * Hidden while a download runs (progress 0 or more) and once the loan is downloaded.
     */
    val canDownload: Boolean get() = bookId.isDownloadable() && !downloaded && progress < 0
    val canRenew: Boolean get() = bookId.isRenewable()
    val expiration: String
        get() = if (bookId.getExpirationDate() > 0)
            /**
             * A date of 0 or less gives an empty text; any other date is formatted in the device
             * locale's medium style.
             */
            DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(bookId.getExpirationDate())) else ""

    /** The label of the loan's kind, shown under its title. */
    val formatLabel: Int
        get() = when {
            // The checks run in order, so a sample is labelled as one whatever its format.
            bookId.isSample() -> R.string.BOOKSHELF_FORMAT_SAMPLE
            bookId.isScorm() -> R.string.REUSABLE_KEY_SCORM
            bookId.isAudio() -> R.string.REUSABLE_KEY_AUDIO
            bookId.isMedia() -> R.string.REUSABLE_KEY_VIDEO
            bookId.isHtml() || bookId.isWeb() -> R.string.BOOKSHELF_FORMAT_WEB
            else -> R.string.REUSABLE_KEY_EBOOK
        }
}
