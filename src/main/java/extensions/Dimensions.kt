package extensions

import android.content.Context
import android.util.TypedValue

/** These density-independent pixels in pixels of [context]'s screen. */
fun Float.toPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
