/*
 * Keeps the last toolbar request, so a screen can reapply it after a nested screen changed the
 * shared action bar. onMainContentVisible does this by default.
 */
package velvitro.reader.base.view

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.scope.ScopeFragment

/**
 * Base of the screens that set the activity's toolbar themselves. restoreToolbar puts back the
 * title and back button last given to setToolbar.
 */
abstract class BaseFragment : ScopeFragment() {

    /**
     * Null until the first setToolbar, so restoreToolbar does nothing before then.
     */
    private var toolbarTitle: String? = null
    private var showBack = false

    /** The context the screen is attached to (its activity), from onAttach to onDetach. */
    @JvmField
    protected var mContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDetach() {
        // Cleared before super, so subclasses do not keep a detached context.
        mContext = null
        super.onDetach()
    }

    /** Runs [action] on the main thread (at once when already there); nothing once detached. */
    fun runOnUiThread(action: Runnable) {
        // A null activity (once detached) makes this a no-op.
        activity?.runOnUiThread(action)
    }

    /** The screen's own content shows again (a nested screen over it has closed): its toolbar comes back. */
    open fun onMainContentVisible() = restoreToolbar()

    /** A search field of the screen was given [searchText] to search (a spoken query, a suggestion...). */
    open fun onSearchTextSet(searchText: String) {}

    fun setToolbar(title: String, showBackButton: Boolean) {
        toolbarTitle = title
        showBack = showBackButton
        // Title and back flag are stored first, so a later restore applies them even if there was
        // no action bar at this point.
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar ?: return
        actionBar.show()
        actionBar.setDisplayShowTitleEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(showBackButton)
        actionBar.title = title
    }

    fun restoreToolbar() {
        toolbarTitle?.let { setToolbar(it, showBack) }
    }
}
