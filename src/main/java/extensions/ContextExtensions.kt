/*
 * Tablet test at a smallest width of 600dp, for a Context or a Fragment. The Fragment form throws
 * when the fragment is not attached.
 */
package extensions

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * A tablet is a device whose smallest width is at least 600dp.
 */
fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

/**
 * The JVM name keeps this extension apart from the top-level isTablet(Context), which has the same
 * JVM signature.
 */
@JvmName("isTabletContext")
fun Context.isTablet(): Boolean = isTablet(this)

fun Fragment.isTablet(): Boolean = isTablet(requireContext())
