/*
 * Shows the suggestion form, checks the title locally, and sends the title and author with the
 * signed-in user's id through ReaderApi on lifecycleScope. The send button stays disabled while
 * the call runs, so a second tap cannot send twice. It is re-enabled only on failure. On success
 * the screen shows a toast and finishes.
 */
package velvitro.reader.suggestPurchase.view

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Suggests the library buy a title (extra EXTRA_TITLE fills it in) and, if known, its author.
 * The title is required; the screen closes once the server has the suggestion.
 */
class AddSuggestPurchaseActivity : AppCompatActivity() {

    private val api: ReaderApi by inject()
    private val session: SessionStore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_suggest_purchase)
        setTitle(R.string.SUGGEST_PURCHASE_TITLE)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val title = findViewById<EditText>(R.id.suggest_title)
        // The extra is applied only on first creation; after recreation the field keeps what the
        // user typed.
        if (savedInstanceState == null) title.setText(intent.getStringExtra(EXTRA_TITLE))
        findViewById<Button>(R.id.suggest_send).setOnClickListener { send(title, findViewById(R.id.suggest_author)) }
    }

    private fun send(title: EditText, author: EditText) {
        val text = title.text.toString().trim()
        if (text.isEmpty()) {
            title.error = getString(R.string.BOOKSHELF_REPORT_REQUIRED)
            return
        }
        val button = findViewById<Button>(R.id.suggest_send).apply { isEnabled = false }
        lifecycleScope.launch {
            try {
                // The author is trimmed and may be empty; the title sent is the trimmed, non-empty
                // text checked above.
                api.addPurchaseSuggestion(session.userId, text, author.text.toString().trim())
                Toast.makeText(this@AddSuggestPurchaseActivity, R.string.SUGGEST_PURCHASE_SENT, Toast.LENGTH_LONG).show()
                finish()
            } catch (e: CancellationException) {
                // Rethrown, or the catch below would treat leaving the screen, which cancels
                // lifecycleScope, as a failed send.
                throw e
            } catch (e: Exception) {
                button.isEnabled = true
                Toast.makeText(this@AddSuggestPurchaseActivity, R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_TITLE = "suggest_purchase_title"
    }
}
