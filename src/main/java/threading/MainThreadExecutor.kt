/*
 * A stateless object of static helpers for network checks, hex digests, dp-to-pixel conversion,
 * main-thread calls and duration formatting; most just wrap platform calls or top-level functions.
 */
package threading

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.security.MessageDigest

/** Small helpers shared by the app's screens and stores. */
object MainThreadExecutor {

    /** True when the active network can reach the internet. */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        // A missing connectivity service, no active network or no capabilities all read as
        // disconnected.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val capabilities = cm?.getNetworkCapabilities(cm.activeNetwork) ?: return false
        // The internet capability shows the network claims internet access; it does not show that
        // the internet was actually reached.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** [text] digested with [algorithm] (e.g. "MD5"), as lower-case hex. */
    @JvmStatic
    fun hash(text: String, algorithm: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }

    /** Runs block on the main thread and returns once it has run. */
    @JvmStatic
    fun execute(block: () -> Unit) = executeOnMainThread(block = block)

    /**
     * Uses the system density and truncates: 3 dp at density 2.625 gives 7.875, so 7 px.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /** player.formatDuration, for callers that use this object. */
    @JvmStatic
    fun formatDuration(context: Context, milliseconds: Long, hideZeroHours: Boolean): String =
        player.formatDuration(context, milliseconds, hideZeroHours)
}
