/*
 * Pins a copy of the current section's header over a RecyclerView. On each draw pass it finds the
 * first visible child and asks HeaderConfig for that child's header. It binds one reused header
 * view to it, lays it out at the list's width and draws it at the top. The pinned header shifts
 * upward while the next header row overlaps it.
 */
package decoration

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the rows at the top of a list over them, so the top rows' header stays in
 * view; the next header pushes it up as it arrives.
 */
class StickyHeaderDecoration(private val config: HeaderConfig) : RecyclerView.ItemDecoration() {

    /** What the list's adapter tells about its headers. */
    interface HeaderConfig {
        fun isHeader(position: Int): Boolean

        /** The header above [position] (itself for a header), or -1. */
        fun headerPositionFor(position: Int): Int

        fun createHeaderView(parent: RecyclerView): View

        fun bindHeader(header: View, headerPosition: Int)
    }

    private var header: View? = null

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        val headerPosition = if (position == RecyclerView.NO_POSITION) -1 else config.headerPositionFor(position)
        if (headerPosition < 0) return
        // One header view is created lazily and reused on every pass. Because it is rebound each
        // time, it never shows an earlier section's content.
        val view = header ?: config.createHeaderView(parent).also { header = it }
        config.bindHeader(view, headerPosition)
        // The height comes from the header view's layout params, so the view from createHeaderView
        // needs layout params with a concrete height.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.layoutParams.height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        var offset = 0
        // Finds the first header row below the top child. If that row's top is above the pinned
        // header's bottom, the pinned header moves up by the overlap. Example: a header 48 tall
        // and the next header at top 30 give offset -18.
        for (index in 1 until parent.childCount) {
            val child = parent.getChildAt(index)
            val childPosition = parent.getChildAdapterPosition(child)
            if (childPosition != RecyclerView.NO_POSITION && config.isHeader(childPosition) && child.top < view.height) {
                offset = minOf(0, child.top - view.height)
                break
            }
        }
        // Save and restore keep the translation from affecting anything drawn after the header.
        canvas.save()
        canvas.translate(0f, offset.toFloat())
        view.draw(canvas)
        canvas.restore()
    }
}
