/*
 * Passes an HTML book's arguments to WebReaderActivity.start, which shows an error instead of
 * opening the reader when htmlUrl is blank.
 */
package readers

import androidx.appcompat.app.AppCompatActivity

/**
 * Opens an HTML book's page in the web reader. An interactive book keeps its scripts' state for
 * the session.
 */
class HtmlBookLauncher(
    private val activity: AppCompatActivity,
    private val title: String,
    private val htmlUrl: String,
    private val userAgent: String,
    private val interactive: Boolean
) {
    fun launch() = WebReaderActivity.start(activity, htmlUrl, title, userAgent, interactive)
}
