/*
 * Builds the User-Agent from package info and Build fields on each call.
 */
package network

import android.content.Context
import android.os.Build

/** The User-Agent the app sends: app name and version, Android version and device. */
object UserAgent {

    @JvmStatic
    fun getUserAgent(context: Context): String {
        // A failed lookup and a null versionName both fall back to the fixed string.
        val version = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "5.1.5"
        return "Savia/$version (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
