/*
 * Runs the app under Robolectric as a user would. play() reads the step file, starts the library
 * server, binds the manifest's services and launches the launcher activity, then performs each
 * step and settles the looper after it. Activities form a stack: start() pushes the ones the app
 * starts, and settle() pops the ones that finish. find, tap, screen and shot all work on the top
 * activity, its shown dialogs and its popup windows. Intents for other apps are not launched but
 * kept, so a later speak step can answer them. PacedAudioTrack makes playback advance with the
 * clock.
 */
package es.velvitro.savia

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.session.MediaSessionService
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.LibraryServer
import settings.LanguageSettings
import velvitro.reader.domain.ClientLibrary
import java.io.File
import java.io.FileOutputStream

/**
 * Plays the user's part: starts the manifest's launcher activity and runs a step file
 * (-Dsteps=FILE, see README). Not a test: surefire runs it only when asked with -Dtest=AppDriver.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PacedAudioTrack::class])
class AppDriver {

    /**
     * The last entry is the screen in view. settle never pops the first one, so the stack is not
     * emptied that way.
     */
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    /** The last screen the app asked of another app (e.g. the speech recognizer). */
    private var outside: Intent? = null
    /**
     * Needs at least one started activity: last() throws on an empty stack.
     */
    private val top: Activity get() = activities.last().get()
    /**
     * Read each time, from the current application.
     */
    private val connectivity get() = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    /** The network "offline" took away, which "online" gives back. */
    private var network: NetworkInfo? = null

    @Test
    fun play() {
        // Lines are trimmed, and blank lines and lines starting with # are skipped. A missing
        // steps property fails at once.
        val steps = File(System.getProperty("steps") ?: error("pass -Dsteps=FILE")).readLines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        // Takes effect only as the first step, before any activity exists. Elsewhere "large" does
        // nothing.
        if (steps.firstOrNull() == "large") RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-xlarge-land")
        // runCatching falls back on any failure of the default-port start, not only a taken port.
        val server = runCatching { LibraryServer.start(LibraryServer.DEFAULT_PORT) }.getOrElse {
            // the default port is taken: a free one, and the app pointed at it as the settings allow
            LibraryServer.start(0).also { server ->
                KoinJavaComponent.get<LanguageSettings>(LanguageSettings::class.java)
                    .putClientLibrary(ClientLibrary("1", "", server.url))
            }
        }
        println("library server on ${server.url}")
        // Run before the first activity starts, so a screen that binds a service while it is
        // created finds the binder.
        bindServices()
        val context = RuntimeEnvironment.getApplication()
        // !! fails at once if the manifest names no launcher activity.
        start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        for (step in steps) {
            println("> $step")
            // The verb is the first word and the rest is everything after it. In "type query hello
            // world", rest is "query hello world", which the type step splits into the id "query"
            // and the text "hello world". A type step without text fails on that split.
            val (verb, rest) = step.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            // An unknown verb stops the run. A speak step also fails when no outside intent has
            // been kept.
            when (verb) {
                "large" -> {}
                "tap" -> tap(find(rest) ?: error("nothing to tap: $rest"))
                "type" -> rest.split(" ", limit = 2).let { (id, text) -> (find(id) as EditText).setText(text) }
                "speak" -> shadowOf(top).receiveResult(outside ?: error("no speech recognizer asked"), Activity.RESULT_OK,
                    Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(rest)))
                "offline" -> {
                    // When the device is already offline there is no active info, so the saved
                    // network is kept and a later online can restore it.
                    network = connectivity.activeNetworkInfo ?: network
                    // Read before the info is cleared, so onLost receives the network that was
                    // active.
                    val lost = connectivity.activeNetwork
                    shadowOf(connectivity).setActiveNetworkInfo(null)
                    shadowOf(connectivity).networkCallbacks.forEach { it.onLost(lost) }
                }
                "online" -> {
                    // Restores the saved network if any, otherwise keeps whatever is active, then
                    // tells every registered callback that the network is available.
                    shadowOf(connectivity).setActiveNetworkInfo(network ?: connectivity.activeNetworkInfo)
                    shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork) }
                }
                "back" -> dialogs().lastOrNull()?.dismiss() ?: (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                "wait" -> settle(rest.toLong())
                "screen" -> screen()
                "shot" -> shot(File(rest))
                "intent" -> rest.split(" ", limit = 2).let { parts ->
                    val intent = Intent(parts[0]).setClass(top, top.javaClass)
                    // The optional second word becomes the intent's data URI. The intent is aimed
                    // at the top activity's own class and delivered through newIntent, not by
                    // starting a new screen.
                    parts.getOrNull(1)?.let { intent.data = Uri.parse(it) }
                    @Suppress("UNCHECKED_CAST")
                    (activities.last() as ActivityController<Activity>).newIntent(intent)
                }
                else -> error("unknown step: $step")
            }
            // Every step is followed by 1.5 s of settling, so "wait N" adds N ms on top of that.
            settle(1500)
        }
    }

    companion object {
        /**
         * Does what Android does when a screen binds one of the app's services (Robolectric
         * does not): creates each service of the manifest and hands its binder to bindService.
         */
        fun bindServices() {
            val app = RuntimeEnvironment.getApplication()
            // An app that declares no services gives an empty list.
            val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
            for (info in services) {
                val component = ComponentName(app.packageName, info.name)
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(Class.forName(info.name) as Class<Service>).create().get()
                // Asks each service for a binder under both media service actions. An action that
                // gets null registers nothing for that intent.
                for (action in listOf(MediaSessionService.SERVICE_INTERFACE, MediaBrowserServiceCompat.SERVICE_INTERFACE)) {
                    val intent = Intent(action).setComponent(component)
                    // Registers the binder for this exact action and component, so bindService
                    // with a matching intent gets it.
                    service.onBind(intent)?.let { shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, it) }
                }
            }
        }
    }

    private fun start(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        // An explicit component is used as it is. Otherwise the intent is resolved, and the result
        // is null if nothing matches.
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { ComponentName(it.packageName, it.name) }
        // A null component counts as outside the app too, because its package compares as null.
        if (component?.packageName != app.packageName) {
            outside = intent
            // the system's exact-alarm setting: the user allows it, and Android tells the app
            if (intent.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM) {
                ShadowAlarmManager.setCanScheduleExactAlarms(true)
                app.sendBroadcast(Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED))
            }
            return println("  (outside the app: ${intent.action} ${intent.dataString.orEmpty()})")
        }
        // The class is loaded by name and must be an Activity subclass.
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        // setup takes the activity through create, start and resume before it is pushed on the
        // stack.
        activities.addLast(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the main looper for a while, following the activities the app starts and finishes. */
    private fun settle(millis: Long) {
        // Measured on the wall clock. The do-while runs at least one round even for 0 ms.
        val end = System.currentTimeMillis() + millis
        do {
            // the app's clock keeps pace with the user's: delayed work (the player's) runs
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // Each round starts at most one activity that the top screen asked for.
            shadowOf(top).nextStartedActivity?.let { start(it) }
            // Finishing activities are popped from the top and taken through pause, stop and
            // destroy.
            while (activities.size > 1 && top.isFinishing) activities.removeLast().pause().stop().destroy()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Robolectric's list also holds dialogs shown earlier, so only those still showing are kept.
     */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The screen, its dialogs and its open popup menus. */
    private fun roots(): List<View> = listOf(top.window.decorView) + dialogs().map { it.window!!.decorView } +
        Shadow.extract<ShadowWindowManagerImpl>(top.windowManager).views.filter { (it.layoutParams as WindowManager.LayoutParams).type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW }

    /**
     * Roots are searched newest first, so popups and dialogs come before the screen beneath them.
     * Within a root the last visible match wins. A resource id name is tried before text or
     * content description, so "tap search" picks a view with the id search before a button
     * labelled search.
     */
    private fun find(target: String): View? = roots().reversed().firstNotNullOfOrNull { root ->
        visible(root).lastOrNull { idName(it) == target } ?: visible(root).lastOrNull {
            (it as? TextView)?.text?.toString() == target || it.contentDescription?.toString() == target
        }
    }

    /** Taps the view, its clickable parent, or the list row it is in. */
    private fun tap(view: View) {
        // Walks up from the view to the first clickable ancestor or the first row of an
        // AdapterView, falling back to the view itself.
        val item = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> } ?: view
        val list = item.parent as? AdapterView<*>
        // A non-clickable row gets an item click with its position and id. A clickable item
        // handles its own click.
        if (list != null && !item.isClickable) {
            val position = list.getPositionForView(item)
            list.performItemClick(item, position, list.getItemIdAtPosition(position))
        } else {
            item.performClick()
        }
    }

    /**
     * A view that is not shown hides its whole subtree. The rest is listed parent first.
     */
    private fun visible(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Ids that are not resource entries, such as generated ones, throw when looked up and give
     * null here.
     */
    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun screen() {
        // The output looks like a header line, then lines such as: Button #login "Sign in"
        // [disabled]. Views with neither an id nor text are left out.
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
        // Width and height are at least 1, because createBitmap rejects zero sizes, for example
        // before layout.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Dialogs are drawn over the screen into the same bitmap.
        dialogs().forEach { it.window!!.decorView.draw(Canvas(bitmap)) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  wrote ${file.absolutePath}")
    }
}

/** What Android's audio output does and Robolectric's does not: a playing track takes its frames at its sample rate. */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {

    @RealObject
    lateinit var track: AudioTrack
    /**
     * Kept as a Double so fractions of a frame add up between reads.
     */
    private var played = 0.0
    /**
     * The uptime at the last update of played.
     */
    private var since = 0L

    @Implementation
    override fun play() {
        super.play()
        since = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        // Only a playing track advances. At 44,100 Hz, 100 ms since the last read adds 4,410
        // frames.
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) played += (now - since) * track.sampleRate / 1000.0
        since = now
        // Never ahead of the head position the base shadow reports.
        played = minOf(played, super.getPlaybackHeadPosition().toDouble())
        return played.toInt()
    }
}
