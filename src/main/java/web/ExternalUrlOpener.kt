/*
 * Builds a view intent for the URL and the optional type, then starts it directly or through a
 * titled chooser.
 */
package web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import es.velvitro.savia.R

/**
 * Opens [url] outside the app (the browser, or the viewer of [mimeType] when given), titled
 * [title]; with [chooser] the user picks the app. A device with no such app shows an error.
 */
class ExternalUrlOpener(
    private val activity: AppCompatActivity,
    private val title: String,
    private val url: String,
    private val mimeType: String?,
    private val chooser: Boolean
) {
    fun open() {
        // setDataAndType sets both at once, because setData alone clears the type and setType
        // clears the data. A null type leaves the matching to the URL.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), mimeType).putExtra(Intent.EXTRA_TITLE, title)
        try {
            activity.startActivity(if (chooser) Intent.createChooser(view, title) else view)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
        }
    }
}
