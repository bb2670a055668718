/*
 * Builds its layout in code: a spinner to the left of a vertical column holding the title and the
 * message, padded 16dp all round. setTitle writes into that column instead of the window title,
 * and setMessage fills the line below it.
 */
package progress

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A blocking progress dialog: a spinner beside its title and message.
 */
class CustomProgressDialog(activity: Activity) : Dialog(activity) {

    private val titleView = TextView(activity)
    private val messageView = TextView(activity)

    init {
        // 16dp in pixels: at a density of 2.0 this is 32 px.
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val texts = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, 0, 0, 0)
            addView(titleView)
            addView(messageView)
        }
        setContentView(LinearLayout(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(activity))
            addView(texts)
        })
    }

    /**
     * Replaces Dialog's window title handling, so this call sets no window title text.
     */
    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
    }
}
