package downloads

import model.AccessType
import model.BookId

/**
 * A record's book as the app keeps it: the loan it came with, where its file goes and, once
 * downloaded, the file's format (EPUB, PDF, or empty for other files). The nested types are the
 * record's related categories and subjects shown on its detail screen.
 */
class DownloadedBook(val bookId: BookId, val path: String) {

    var format: String = ""

    /** The same loan, now read from its file. */
    fun toDownloaded(): BookId = BookId(bookId.getLoan(), AccessType.Downloaded, path)

    data class Category(val id: String, val name: String)

    data class Subject(val id: String, val name: String)

    data class RelatedCategory(val id: String, val name: String, val recordIds: List<String> = emptyList())
}
