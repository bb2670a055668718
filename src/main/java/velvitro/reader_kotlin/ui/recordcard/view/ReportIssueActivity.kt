/*
 * Checks both fields, then sends the report through ReaderApi on the lifecycle scope, with the
 * signed-in user id and the record id from the intent. While the call runs, the progress bar shows
 * and the send button is disabled, which blocks a second send. On success it toasts and closes. On
 * failure it restores the button and toasts a generic error.
 */
package velvitro.reader_kotlin.ui.recordcard.view

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityReportIssueBinding
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import extensions.setVisible
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Sends the library a problem with a record (extra KEY_RECORDID): a subject and a message, both
 * required. The screen closes once the server has it.
 */
class ReportIssueActivity : AppCompatActivity() {

    private val api: ReaderApi by inject()
    private val session: SessionStore by inject()
    private lateinit var binding: ActivityReportIssueBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report_issue)
        title = getString(R.string.BOOKSHELF_MENU_REPORT_ISSUE)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.sendButton.setOnClickListener { send() }
    }

    private fun send() {
        // Trimmed, so a field holding only spaces counts as empty.
        val subject = binding.subject.text.toString().trim()
        val message = binding.message.text.toString().trim()
        // Both fields are checked before the return, so each empty field gets its own error on the
        // same tap.
        if (subject.isEmpty()) binding.subject.error = getString(R.string.BOOKSHELF_REPORT_REQUIRED)
        if (message.isEmpty()) binding.message.error = getString(R.string.BOOKSHELF_REPORT_REQUIRED)
        if (subject.isEmpty() || message.isEmpty()) return
        showSending(true)
        lifecycleScope.launch {
            try {
                // A missing record id extra is sent as an empty string rather than stopping the
                // send.
                api.reportProblem(session.userId, intent.getStringExtra(KEY_RECORDID).orEmpty(), subject, message)
                Toast.makeText(this@ReportIssueActivity, R.string.BOOKSHELF_REPORT_SENT, Toast.LENGTH_LONG).show()
                finish()
            } catch (e: Exception) {
                // Cancellation, such as when the activity is destroyed mid-call, is rethrown so
                // the coroutine ends without touching the screen.
                if (e is CancellationException) throw e
                showSending(false)
                Toast.makeText(this@ReportIssueActivity, R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showSending(sending: Boolean) {
        binding.progressBar.setVisible(sending)
        binding.sendButton.isEnabled = !sending
    }

    /**
     * Up closes the activity instead of navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val KEY_RECORDID = "KEY_RECORDID"
    }
}
