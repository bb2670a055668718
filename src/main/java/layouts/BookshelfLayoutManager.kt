/*
 * A grid whose column count is set once, when it is created, from the screen size.
 */
package layouts

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The bookshelf's grid: one column on phones, two from 600dp and three from 720dp wide.
 */
class BookshelfLayoutManager(context: Context) : GridLayoutManager(context, columns(context))

/**
 * The smallest width does not change with rotation: 700dp gives 2 columns in either orientation.
 */
private fun columns(context: Context): Int {
    val width = context.resources.configuration.smallestScreenWidthDp
    return when {
        width >= 720 -> 3
        width >= 600 -> 2
        else -> 1
    }
}
