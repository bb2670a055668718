/*
 * Opens a web book through WebReaderActivity.start, taking the title and the interactive flag from
 * bookId; a null or blank url makes start show the generic error instead.
 */
package readers

import androidx.appcompat.app.AppCompatActivity
import model.BookId

/**
 * Opens a web book, a sample or a SCORM course at url in the web reader. An empty userAgent keeps
 * the WebView's own.
 */
class WebBookLauncher(
    private val activity: AppCompatActivity,
    private val bookId: BookId,
    private val url: String?,
    private val userAgent: String
) {
    fun launch() = WebReaderActivity.start(activity, url, bookId.getTitle(), userAgent, bookId.isInteractive())
}
