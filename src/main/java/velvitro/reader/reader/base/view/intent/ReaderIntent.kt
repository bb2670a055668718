/*
 * Builds the intent that opens the reader activity, named by class string, for a record, and
 * starts it. The record, loan token and streaming flag go in as extras under the companion's keys.
 * launch() then starts the activity with a slide transition, or shows a toast when the activity
 * cannot be found.
 */
package velvitro.reader.reader.base.view.intent

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import es.velvitro.savia.R
import velvitro.reader.record.model.dao.Record

/**
 * Opens the ebook reader on a record: its file when downloaded, or its server URL with the loan's
 * token when streamed.
 */
class ReaderIntent(
    private val activity: Activity,
    record: Record,
    token: String?,
    streaming: Boolean
) {
    val intent: Intent = Intent().setClassName(activity, READER_ACTIVITY)
        .putExtra(EXTRA_RECORD, record)
        .putExtra(EXTRA_TOKEN, token)
        .putExtra(EXTRA_STREAMING, streaming)

    /** Opens the reader; a build without it tells the user it is not there. */
    fun launch() {
        try {
            activity.startActivity(intent)
            // This line is reached only when startActivity returned, so the transition never runs
            // after a failed start.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } catch (notDeclared: ActivityNotFoundException) {
            // startActivity throws this when no activity is declared under READER_ACTIVITY in the
            // running build.
            Toast.makeText(activity, R.string.BOOKSHELF_READER_UNAVAILABLE, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * These keys are public so the reader side can read the extras back by the same names.
     */
    companion object {
        const val READER_ACTIVITY = "velvitro.reader.reader.base.view.ReaderActivity"
        const val EXTRA_RECORD = "reader_record"
        const val EXTRA_TOKEN = "reader_token"
        const val EXTRA_STREAMING = "reader_streaming"
    }
}
