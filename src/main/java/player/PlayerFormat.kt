/*
 * Small helpers for the player's UI. They format times and speeds for its labels, post work to the
 * main thread, and hide or show views through the shared view extensions.
 */
package player

import android.content.Context
import android.view.View
import extensions.hide
import extensions.show
import threading.postOnMainThread
import java.util.Locale

/**
 * A time for the player's labels: "m:ss" ("mm:ss" from ten minutes), or "h:mm:ss" when there are
 * hours or hideZeroHours is false. Negative times show as 0:00.
 */
fun formatDuration(context: Context, milliseconds: Long, hideZeroHours: Boolean): String {
    // Whole seconds are split by division and remainder. 3725000 ms gives 1:02:05, and 65000 ms
    // gives 1:05 when zero hours are hidden.
    val totalSeconds = maxOf(milliseconds, 0L) / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds / 60) % 60
    val seconds = totalSeconds % 60
    return if (hours > 0 || !hideZeroHours) {
        // Locale.US keeps ASCII digits whatever the device's locale.
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}

/** A playback speed without needless decimals: "1.0" gives "1", "1.50" gives "1.5". */
fun formatSpeed(speed: String): String =
    speed.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: speed

/** Runs block on the main thread (posted unless already there). */
fun runOnUiThread(block: () -> Unit) = postOnMainThread(block)

fun hideView(view: View) = view.hide()

fun showView(view: View) = view.show()
