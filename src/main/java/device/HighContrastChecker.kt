/*
 * Reads a secure system setting by its string key. A missing setting reads as 0, so only a stored
 * 1 counts as on.
 */
package device

import android.content.Context
import android.provider.Settings

/**
 * Whether the system's high-contrast text accessibility setting is on. The player then draws plain
 * backgrounds instead of cover gradients.
 */
class HighContrastChecker(private val context: Context) {
    fun isEnabled(): Boolean =
        Settings.Secure.getInt(context.contentResolver, "high_text_contrast_enabled", 0) == 1
}
