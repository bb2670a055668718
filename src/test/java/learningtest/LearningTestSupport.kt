/*
 * Extends the more-tab helpers with sign-in that also saves the server's configuration, and with
 * opening a nav destination in a host declared with a theme. It also finds, taps and reads views
 * by their text. All lookups go through screen, the current activity's decor view, so they follow
 * the activity after recreate.
 */
package learningtest

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import es.velvitro.savia.R
import local.RawConfiguration
import moretest.HostActivity
import moretest.MoreTestSupport
import org.robolectric.Shadows.shadowOf

/** A signed-in user and more_nav_graph opened in a host that can be recreated; views found by text. */
abstract class LearningTestSupport : MoreTestSupport() {

    val screen: View get() = controller.get().window.decorView

    fun signInAs(user: String, password: String) {
        signInWithConfiguration(user, password)
        // Stores the server's configuration after sign-in, so screens reading it see the server's
        // names and sections.
        store.saveConfiguration(RawConfiguration(Gson().toJson(server.data.get("configuration"))))
    }

    /** Opens more_nav_graph at [start]; the host is declared with the app's toolbar-less theme, also for its recreation. */
    fun show(start: Int) {
        // Registered before open, so the host activity gets this theme whenever it is created.
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = HostActivity::class.java.name
            packageName = app.packageName
            theme = R.style.Theme_Savia_NoActionBar
        })
        open(start)
    }

    fun find(text: String, root: View = screen): View? = when {
        // Depth-first, and only shown views match, so the first visible TextView with exactly this
        // text is returned and hidden copies are skipped.
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(text, root.getChildAt(it)) }
        else -> null
    }

    fun <T : View> view(id: Int): T = screen.findViewById(id)

    /** Taps the clickable view that holds [text], then lets the app answer. */
    fun tap(text: String) {
        var target: View = find(text) ?: error("no \"$text\" on screen")
        // Walks up from the text to its nearest clickable ancestor, such as the row that holds a
        // label.
        while (!target.isClickable) target = target.parent as View
        target.performClick()
        waitFor { true }
    }

    /** The page the app opened outside itself, waited for. */
    fun opened(): Intent {
        // Peeks so that waiting does not consume the intent; nextStartedActivity then takes it, so
        // each intent is returned only once.
        waitFor { shadowOf(controller.get()).peekNextStartedActivity() != null }
        return shadowOf(controller.get()).nextStartedActivity
    }
}
