package repository

import android.content.Context

/**
 * The reader's local settings that the player needs. Keep-alive disabled means media may only be
 * streamed over Wi-Fi: on mobile data playback stops with a Wi-Fi error.
 */
open class ReaderRepository(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    open fun isKeepAliveDisabled(): Boolean = prefs.getBoolean(KEY_KEEP_ALIVE_DISABLED, false)

    fun setKeepAliveDisabled(disabled: Boolean) {
        prefs.edit().putBoolean(KEY_KEEP_ALIVE_DISABLED, disabled).apply()
    }

    companion object {
        const val PREFS = "reader_settings"
        const val KEY_KEEP_ALIVE_DISABLED = "keep_alive_disabled"
    }
}
