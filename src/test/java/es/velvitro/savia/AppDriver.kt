package es.velvitro.savia

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Plays the user's part: starts the manifest's launcher activity and runs a step file
 * (-Dsteps=FILE, see README). Not a test: surefire runs it only when asked with -Dtest=AppDriver.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDriver {

    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private val top: Activity get() = activities.last().get()

    @Test
    fun play() {
        val steps = File(System.getProperty("steps") ?: error("pass -Dsteps=FILE")).readLines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        if (steps.firstOrNull() == "large") RuntimeEnvironment.setQualifiers("w1280dp-h800dp-sw800dp-xlarge-land")
        val context = RuntimeEnvironment.getApplication()
        start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        for (step in steps) {
            println("> $step")
            val (verb, rest) = step.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "large" -> {}
                "tap" -> clickableOf(find(rest) ?: error("nothing to tap: $rest")).performClick()
                "type" -> rest.split(" ", limit = 2).let { (id, text) -> (find(id) as EditText).setText(text) }
                "back" -> dialogs().lastOrNull()?.dismiss() ?: (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                "wait" -> settle(rest.toLong())
                "screen" -> screen()
                "shot" -> shot(File(rest))
                "intent" -> rest.split(" ", limit = 2).let { parts ->
                    val intent = Intent(parts[0]).setClass(top, top.javaClass)
                    parts.getOrNull(1)?.let { intent.data = Uri.parse(it) }
                    @Suppress("UNCHECKED_CAST")
                    (activities.last() as ActivityController<Activity>).newIntent(intent)
                }
                else -> error("unknown step: $step")
            }
            settle(1500)
        }
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities.addLast(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the main looper for a while, following the activities the app starts and finishes. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(top).nextStartedActivity?.let { start(it) }
            while (activities.size > 1 && top.isFinishing) activities.removeLast().pause().stop().destroy()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun roots(): List<View> = listOf(top.window.decorView) + dialogs().map { it.window!!.decorView }

    private fun find(target: String): View? = roots().reversed().firstNotNullOfOrNull { root ->
        visible(root).lastOrNull { idName(it) == target } ?: visible(root).lastOrNull {
            (it as? TextView)?.text?.toString() == target || it.contentDescription?.toString() == target
        }
    }

    private fun clickableOf(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun visible(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun screen() {
        println("== ${top.javaClass.simpleName}" + (if (dialogs().isEmpty()) "" else " + dialog"))
        for (root in roots()) for (v in visible(root)) {
            val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            val id = idName(v)?.let { " #$it" } ?: ""
            val state = listOfNotNull(
                "disabled".takeIf { !v.isEnabled }, "checked".takeIf { (v as? Checkable)?.isChecked == true },
                "selected".takeIf { v.isSelected }
            ).joinToString(",").let { if (it.isEmpty()) "" else " [$it]" }
            if (id.isNotEmpty() || text.isNotEmpty()) println("  ${v.javaClass.simpleName}$id$text$state")
        }
    }

    private fun shot(file: File) {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        dialogs().forEach { it.window!!.decorView.draw(Canvas(bitmap)) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  wrote ${file.absolutePath}")
    }
}
