package preferences

import android.content.Context

/**
 * The update check's own view of the preferences: it records lastUpdateDate where PreferencesStore
 * reads it.
 */
class UpdateDatePrefs(context: Context) : PreferencesStore(context)
