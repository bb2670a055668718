/*
 * Installs the fragment's own toolbar as the activity's action bar, then hands the back arrow's
 * taps to the given callback.
 */
package app.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import es.velvitro.savia.R

/**
 * Makes the screen's own toolbar (layout/include_toolbar in [view]) the action bar, titled [title]
 * with a back arrow that calls [onBack].
 */
fun ToolbarFragment.showScreenToolbar(view: View, title: String, onBack: () -> Unit) {
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
    configureToolbar(title)
    // The listener is set on the toolbar itself, so back taps go to onBack rather than through the
    // activity's options menu.
    toolbar.setNavigationOnClickListener { onBack() }
}
