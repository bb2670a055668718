package utils

import androidx.fragment.app.Fragment

/** A large tablet is a device whose smallest width is at least 720dp. */
fun Fragment.isLargeTablet(): Boolean = requireContext().resources.configuration.smallestScreenWidthDp >= 720
