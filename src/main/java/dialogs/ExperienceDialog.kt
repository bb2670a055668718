/*
 * Shows a learning experience in an AlertDialog with a Cancel button. A Go to button is added only
 * when the subtitle is a web address, and a cover image is added when one is given.
 */
package dialogs

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import es.velvitro.savia.R

/**
 * A learning experience (book club): its title, its [subtitle] (the events screen gives the
 * experience's address) and, with a [cover], its image. "Go to" opens the address in the browser.
 * [offerCardsVisible] is for the catalogue's form of the dialog, which also offers the experience's
 * cards; the events screen shows the experience alone.
 */
class ExperienceDialog(
    private val activity: AppCompatActivity,
    private val title: String,
    private val subtitle: String,
    private val cover: String? = null,
    val offerCardsVisible: Boolean = true
) {
    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(subtitle)
            .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
        // Only a subtitle that starts with http gets the Go to button, which opens it with
        // ACTION_VIEW. Any other subtitle is shown only as text.
        if (subtitle.startsWith("http")) {
            builder.setPositiveButton(R.string.REUSABLE_KEY_GO_TO) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(subtitle)))
            }
        }
        // The cover becomes the dialog's custom view. Glide loads it into the ImageView after the
        // dialog may already be visible.
        cover?.let { url -> builder.setView(ImageView(activity).also { Glide.with(activity).load(url).into(it) }) }
        return builder.show()
    }
}
