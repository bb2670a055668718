/*
 * Opens ReportIssueActivity for one record ID. The intent is built once in init and reused by
 * every launch() call, which plays a slide transition.
 */
package reportissue

import android.app.Activity
import android.content.Intent
import es.velvitro.savia.R
import velvitro.reader_kotlin.ui.recordcard.view.ReportIssueActivity

class ReportIssueLauncher(private val context: Activity, recordID: String) {
    private val intent = Intent(context, ReportIssueActivity::class.java)

    init {
        with(intent) {
            // Assigning flags replaces any earlier flags with only the no-animation flag.
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            putExtra(KEY_RECORDID, recordID)
        }
    }

    fun launch() {
        context.startActivity(intent)
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    companion object {
        private const val KEY_RECORDID = "KEY_RECORDID"
    }
}
