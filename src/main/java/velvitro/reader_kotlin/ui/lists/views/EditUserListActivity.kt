/*
 * Creates a user list on the server from the typed name, description and public flag, and adds to
 * it the record given in the starting intent, if any. The new list's id then goes back to the
 * caller. The cover shown also comes from the intent. Only createIntent builds that intent, since
 * its record and cover keys are private.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import extensions.loadImage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import velvitro.reader_kotlin.ui.user.viewmodels.serverMessage

/**
 * A new user list, made on the library's server, with the record it was opened for already in
 * it. The list's id comes back as the result (EXTRA_LIST_ID).
 */
class EditUserListActivity : BaseActivity() {

    private val api: ReaderApi by inject()
    private val sessionStore: SessionStore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_list)
        setTitle(R.string.LISTS_NEW_LIST)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        loadImage(findViewById<ImageView>(R.id.list_cover), intent.getStringExtra(EXTRA_COVER))
        findViewById<TextView>(R.id.list_save).setOnClickListener { save() }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.list_name).text.toString().trim()
        val error = findViewById<TextView>(R.id.list_error)
        // A name that is empty after trimming stops here with a message; setText returns Unit, so
        // returning it just ends save.
        if (name.isEmpty()) return error.setText(R.string.LISTS_NAME_EMPTY)
        val description = findViewById<EditText>(R.id.list_description).text.toString().trim()
        val public = findViewById<CheckBox>(R.id.list_public).isChecked
        lifecycleScope.launch {
            try {
                val list = api.createUserList(sessionStore.userId, name, description, public)
                // A null record id, which createIntent allows, skips this step; if this call
                // throws, the list just made stays on the server and the error shows instead of
                // finishing.
                intent.getStringExtra(EXTRA_RECORD_ID)?.let { api.addRecordToList(sessionStore.userId, list.id, it) }
                // Set before finish, so the caller receives the id.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_LIST_ID, list.id))
                finish()
            } catch (e: Exception) {
                // Cancellation when the activity is destroyed is passed on, not shown.
                if (e is CancellationException) throw e
                // The server's message when there is one, else the generic text.
                error.text = e.serverMessage() ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
        }
    }

    companion object {
        const val EXTRA_LIST_ID = "list_id"
        private const val EXTRA_RECORD_ID = "record_id"
        private const val EXTRA_COVER = "cover_url"

        fun createIntent(activity: Activity, recordId: String?, coverUrl: String): Intent =
            Intent(activity, EditUserListActivity::class.java)
                .putExtra(EXTRA_RECORD_ID, recordId)
                .putExtra(EXTRA_COVER, coverUrl)
    }
}
