/*
 * Two device checks written as extension functions. The root check looks for su files at a fixed
 * list of paths, or for any of a fixed list of installed packages. The phone check uses the
 * smallest screen width.
 */
package device

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import java.io.File

private val suPaths = listOf(
    "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
    "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
    "/system/app/Superuser.apk"
)

private val rootManagers = listOf(
    "com.noshufou.android.su", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.topjohnwu.magisk"
)

/**
 * A device is rooted when an su binary or a root manager app is installed.
 */
fun Context.isRootedDevice(): Boolean = suPaths.any { File(it).exists() } || rootManagers.any { isInstalled(it) }

/**
 * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
 * exception is read as false.
 */
private fun Context.isInstalled(packageName: String): Boolean =
    try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

/**
 * A phone is a device narrower than 600dp.
 */
fun Activity.isPhone(): Boolean = resources.configuration.smallestScreenWidthDp < 600
