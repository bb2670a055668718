/*
 * Keeps a single app preference, the day of the last update check, in the private
 * SharedPreferences file app_preferences.
 */
package preferences

import android.content.Context

/**
 * App preferences outside the session. lastUpdateDate is the day (yyyy/MM/dd) the update check
 * last ran; empty when it never ran.
 */
open class PreferencesStore(context: Context) {

    /**
     * Every instance, subclasses included, opens the same file, so each sees the others' writes.
     */
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * A missing key reads as empty. Writes go through apply: the in-memory value changes at once
     * and the disk write happens in the background.
     */
    var lastUpdateDate: String
        get() = preferences.getString(KEY_LAST_UPDATE_DATE, "").orEmpty()
        set(value) = preferences.edit().putString(KEY_LAST_UPDATE_DATE, value).apply()

    private companion object {
        const val KEY_LAST_UPDATE_DATE = "last_update_date"
    }
}
