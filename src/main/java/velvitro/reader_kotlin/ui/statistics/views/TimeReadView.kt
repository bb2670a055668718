/*
 * Formats a duration in whole hours and minutes with localized unit words and digits.
 */
package velvitro.reader_kotlin.ui.statistics.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import es.velvitro.savia.R
import extensions.localizeDigits

/** A time read, e.g. "1 h 5 min" or "12 min"; none shows "-". */
class TimeReadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setTimeRead(millis: Long?) {
        // Minutes are floored. For example, 3,899,999 ms is 64 minutes, which shows as 1 hour 4
        // minutes.
        val minutes = (millis ?: 0L) / 60_000
        text = when {
            // A positive value under one minute passes this check and shows 0 minutes.
            millis == null || millis <= 0L -> "-"
            minutes < 60 -> localizeDigits("$minutes ${context.getString(R.string.PLAYER_MINUTES)}")
            else -> localizeDigits(
                "${minutes / 60} ${context.getString(R.string.PLAYER_HOURS)} ${minutes % 60} ${context.getString(R.string.PLAYER_MINUTES)}"
            )
        }
    }
}
