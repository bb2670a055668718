/*
 * Keeps the list as one JSON string in SharedPreferences. Each change reads the whole list, edits
 * it and writes it back, and @Synchronized keeps those steps from interleaving within one
 * instance.
 */
package playback

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import playback.PlaybackProgressManager.ProgressSnapshot

/**
 * The listening snapshots not yet accepted by the library, oldest first, kept in the app's
 * preferences so that they survive the process.
 */
class PendingStatistics(context: Context) {

    private val prefs = context.getSharedPreferences("media_statistics", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * The TypeToken keeps the element type, so fromJson returns ProgressSnapshot objects rather
     * than maps.
     */
    private val type = object : TypeToken<List<ProgressSnapshot>>() {}.type

    @Synchronized
    fun all(): List<ProgressSnapshot> =
        prefs.getString(KEY, null)?.let { gson.fromJson<List<ProgressSnapshot>>(it, type) }.orEmpty()

    @Synchronized
    fun add(snapshot: ProgressSnapshot) = save(all() + snapshot)

    /**
     * Removal is by value: every stored snapshot equal to a sent one goes, duplicates included.
     */
    @Synchronized
    fun remove(sent: List<ProgressSnapshot>) = save(all() - sent.toSet())

    @Synchronized
    fun clear() = save(emptyList())

    private fun save(list: List<ProgressSnapshot>) {
        prefs.edit().putString(KEY, gson.toJson(list)).apply()
    }

    private companion object {
        const val KEY = "pending"
    }
}
