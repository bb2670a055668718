/*
 * A standard seek bar that draws bookmark dots after the normal track and thumb. Callers pass
 * positions as percentages through setDots. Each one becomes a circle on the bar's vertical
 * centre, placed in proportion along the padded track.
 */
package px

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import es.velvitro.savia.R

/**
 * The player's seek bar, marking the bookmarks of the current chapter as dots along the track.
 */
class BookmarkSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.player_bookmark_dot)
    }

    /** Where the dots are, in percent of the track (0 to 100). */
    var dots: List<Int> = emptyList()
        private set

    fun setDots(dots: List<Int>) {
        // An equal list skips the redraw, which matters because the player screen sets the dots on
        // every progress update.
        if (dots == this.dots) return
        this.dots = dots
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val track = width - paddingLeft - paddingRight
        // A bar that is not laid out yet has no track width and draws no dots.
        if (track <= 0) return
        // The radius is an eighth of the view's height: 4 px on a 32 px bar.
        val radius = height / 8f
        dots.forEach { percent ->
            val x = paddingLeft + track * percent.coerceIn(0, 100) / 100f
            canvas.drawCircle(x, height / 2f, radius, dotPaint)
        }
    }
}
