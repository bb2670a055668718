/*
 * Base of the account's pages: it injects ReaderApi and SessionStore through Koin and installs a
 * page toolbar whose navigation icon goes up. It also runs a page's suspend calls while a progress
 * bar shows, and turns any failure into an error message.
 */
package velvitro.reader_kotlin.ui.user.views

import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.base.ToolbarFragment
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import velvitro.reader_kotlin.ui.user.viewmodels.serverMessage

/**
 * A page the account menu opens. Like the account screen it shows its own toolbar (back goes up),
 * and it asks the library through ReaderApi while a progress bar turns.
 */
abstract class AccountPageFragment : ToolbarFragment() {

    protected val readerApi: ReaderApi by inject()
    protected val sessionStore: SessionStore by inject()

    protected fun showPageToolbar(toolbar: Toolbar, title: Int) {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        configureToolbar(getString(title))
        toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
    }

    /** Runs [call] with [progress] shown; a failure is shown as the server's message. */
    protected fun request(progress: ProgressBar, call: suspend () -> Unit) {
        progress.setVisible(true)
        // Tied to the view's lifecycle, so the call is cancelled when the view is destroyed and
        // never updates views that are gone.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                call()
            } catch (e: Exception) {
                // Only server refusals show their own text; anything else, such as a lost
                // connection, shows the generic error.
                showError(e.serverMessage() ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
            } finally {
                // Runs on success, failure and cancellation, so the bar never stays shown.
                progress.setVisible(false)
            }
        }
    }
}
