/*
 * Reads the stored json again through a narrow shape of its own instead of the full
 * LibraryConfiguration, and takes only customerType, the calendar block and the menu's
 * bookClubName.
 */
package configusecases

import app.reader.store.SessionStore
import com.google.gson.Gson
import configmodels.Config

/**
 * The stored library configuration as the events screen reads it; null before any is stored. A
 * library with a calendar block shows events; the book club name is the More menu's.
 */
class GetConfiguration(private val sessionStore: SessionStore) {

    /**
     * calendar is Any? because only its presence is checked: any non-null calendar value turns
     * events on.
     */
    private class Stored(val customerType: String?, val calendar: Any?, val menu: Menu?)

    private class Menu(val bookClubName: String?)

    operator fun invoke(): Config? {
        val json = sessionStore.getRawConfiguration()?.json ?: return null
        /**
         * Json that fails to parse gives null, just like having no configuration.
         */
        val stored = runCatching { Gson().fromJson(json, Stored::class.java) }.getOrNull() ?: return null
        return Config(stored.menu?.bookClubName.orEmpty(), stored.calendar != null, Config.Customer(stored.customerType))
    }

    /**
     * Same result as invoke, for callers that don't use the operator form.
     */
    fun execute(): Config? = invoke()
}
