/*
 * Holds one lazily built instance, reached through getInstance, with three independent loaders.
 * loadImage and loadBitmap hand their work to Glide, which loads asynchronously. loadBlurred draws
 * on the calling thread and calls onReady before it returns.
 */
package velvitro.reader.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/**
 * The app's image loading through Glide: covers and logos into views, cover bitmaps for colour
 * extraction, and softened full-screen backgrounds.
 */
class GlideHelper private constructor() {

    /** Loads url into view, showing placeholder while loading and when the url is blank or fails. */
    fun loadImage(url: String?, view: ImageView, @DrawableRes placeholder: Int) {
        // A null or blank url never reaches Glide; the placeholder is set directly instead.
        if (url.isNullOrBlank()) {
            view.setImageResource(placeholder)
            return
        }
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    /** Loads the image at url as a bitmap; listener hears the result. */
    fun loadBitmap(context: Context, url: String, listener: RequestListener<Bitmap>) {
        // A blank url returns without calling listener at all.
        if (url.isBlank()) return
        // submit() starts the load without a view target, so the result reaches only listener.
        Glide.with(context).asBitmap().load(url).listener(listener).submit()
    }

    /**
     * Renders drawable at width x height, softened by drawing it blurRadius / 6 times smaller and
     * scaling it back up, and hands the result to onReady (null when the size is empty).
     */
    fun loadBlurred(
        context: Context,
        drawable: Drawable,
        blurRadius: Int,
        width: Int,
        height: Int,
        onReady: (Drawable?) -> Unit
    ) {
        if (width <= 0 || height <= 0) {
            onReady(null)
            return
        }
        // Example: blurRadius 24 gives scale 4, so a 1080x1920 target is drawn at 270x480 and then
        // stretched back with filtering. Radii under 12 give scale 1, which means no softening.
        val scale = maxOf(1, blurRadius / 6)
        // Each side is kept at least 1 pixel, so a scale larger than the size still makes a valid
        // bitmap.
        val small = Bitmap.createBitmap(maxOf(1, width / scale), maxOf(1, height / scale), Bitmap.Config.ARGB_8888)
        // This changes the caller's drawable bounds, which stay at the small size afterwards.
        drawable.setBounds(0, 0, small.width, small.height)
        drawable.draw(Canvas(small))
        val full = Bitmap.createScaledBitmap(small, width, height, true)
        onReady(BitmapDrawable(context.resources, full))
    }

    companion object {
        private val helper by lazy { GlideHelper() }

        @JvmStatic
        fun getInstance(): GlideHelper = helper
    }
}
