/*
 * Stacks a CircleUserPhoto under a centred spinner that starts hidden. refresh reads the stored
 * picture, falls back to the user icon when there is none, and sets the content description to
 * match. startLoading and stopLoading only toggle the spinner and never reload the photo.
 */
package velvitro.reader_kotlin.ui.user.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import es.velvitro.savia.R
import picture.ProfilePicture
import velvitro.reader.utils.widgets.CircleUserPhoto

/**
 * The user's photo in a circle (the stored one, else the user icon), with a spinner while a new
 * one loads. It reads the stored photo again whenever its window shows, e.g. back from taking one.
 */
class UserPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val photo = CircleUserPhoto(context)
    private val progress = ProgressBar(context).apply { visibility = GONE }

    init {
        // The photo is added first, so the spinner draws above it.
        addView(photo, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Read once at creation so the view shows something before its window appears.
        refresh()
    }

    fun refresh() {
        val bitmap = ProfilePicture.load(context)
        if (bitmap != null) photo.setImageBitmap(bitmap) else photo.setImageResource(R.drawable.i_user_24)
        contentDescription = context.getString(if (bitmap != null) R.string.drawer_user_photo else R.string.PHOTO_NONE)
    }

    fun startLoading() {
        progress.visibility = VISIBLE
    }

    fun stopLoading() {
        progress.visibility = GONE
    }

    /**
     * Does the same as stopLoading.
     */
    fun stopAnimation() = stopLoading()

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only becoming visible rereads the photo; hidden or gone windows are ignored.
        if (visibility == VISIBLE) refresh()
    }
}
