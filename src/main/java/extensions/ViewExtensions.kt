/*
 * View helpers for visibility, Glide image loading and dp-to-pixel sizes. A hidden view is set to
 * GONE, so it also gives up its space in the layout.
 */
package extensions

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Loads an image URL (or a LiveData holding one) into the view. Blank or missing URLs clear it.
 */
fun loadImage(view: ImageView, url: Any?) {
    val value = if (url is androidx.lifecycle.LiveData<*>) url.value else url
    if (value == null || value.toString().isBlank()) {
        view.setImageDrawable(null)
    } else {
        Glide.with(view).load(value.toString()).into(view)
    }
}

/**
 * Uses the system density and drops the fraction: at density 2.0, 8.dp() is 16, and at 1.5, 3.dp()
 * is 4.
 */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
