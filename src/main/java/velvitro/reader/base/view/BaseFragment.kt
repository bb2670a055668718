package velvitro.reader.base.view

import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.scope.ScopeFragment

/**
 * Base of the screens that set the activity's toolbar themselves. restoreToolbar puts back the
 * title and back button last given to setToolbar.
 */
abstract class BaseFragment : ScopeFragment() {

    private var toolbarTitle: String? = null
    private var showBack = false

    fun setToolbar(title: String, showBackButton: Boolean) {
        toolbarTitle = title
        showBack = showBackButton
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
