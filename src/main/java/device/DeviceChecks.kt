package device

import android.app.Activity
import java.io.File

private val suPaths = listOf(
    "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
    "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
    "/system/app/Superuser.apk"
)

/**
 * A device is rooted when an su binary or the Superuser app is installed.
 */
fun isRootedDevice(): Boolean = suPaths.any { File(it).exists() }

/**
 * A phone is a device narrower than 600dp.
 */
fun Activity.isPhone(): Boolean = resources.configuration.smallestScreenWidthDp < 600
