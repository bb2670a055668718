/*
 * Lets MotionLayout start each transition first, then sets the visibility of child 0, the menu. A
 * child must exist at index 0 before either transition is called.
 */
package velvitro.reader.search.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * The frame of the search type menu (its one child): the menu shows as the transition to the end
 * state starts and goes as the one back starts; the scene only slides it in. Its state so never
 * waits for the animation's frames.
 */
class SearchFilterMotionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MotionLayout(context, attrs) {

    override fun transitionToEnd() {
        super.transitionToEnd()
        getChildAt(0).visibility = VISIBLE
    }

    override fun transitionToStart() {
        super.transitionToStart()
        // GONE rather than INVISIBLE, so the closed menu takes no space in the layout.
        getChildAt(0).visibility = GONE
    }
}
