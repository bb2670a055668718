/*
 * Keeps a record of each book stored on the device in a single SQLite table, and the keep-alive
 * setting in its own preferences file. Every write runs on the IO dispatcher through write(),
 * which then bumps a change counter. observeStatus watches that counter and checks the table again
 * after each change, so the status follows stores and deletes.
 */
package storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import model.BookId

/**
 * The books kept on the device: one row per record with the loan it came with and the path of
 * its file, in SQLite. Also the reader's settings the player needs: keep-alive disabled means
 * media may only be streamed over Wi-Fi (on mobile data playback stops with a Wi-Fi error).
 */
open class ReaderRepository(context: Context) {

    /**
     * Database version 1, created on first open; record_id is the primary key, so a record has at
     * most one row.
     */
    private val helper = object : SQLiteOpenHelper(context.applicationContext, DATABASE, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE stored_items (record_id TEXT PRIMARY KEY, checkout_id INTEGER NOT NULL, " +
                    "path TEXT, stored_at INTEGER NOT NULL)"
            )
        }

        // No migration runs between versions.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }
    private val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * Every write increments this value, so each write changes the StateFlow and its observers
     * re-query.
     */
    private val changes = MutableStateFlow(0)

    /** Keeps the book; its url is the path of its file. */
    suspend fun store(bookId: BookId) = write {
        val values = ContentValues().apply {
            put("record_id", bookId.getRecordId())
            put("checkout_id", bookId.getCheckoutId())
            put("path", bookId.getUrl())
            put("stored_at", System.currentTimeMillis())
        }
        // Storing a record that is already kept replaces its row, with the new checkout id, path
        // and time.
        insertWithOnConflict("stored_items", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Forgets the book of a loan, by its checkout id. */
    suspend fun delete(id: Int) = write { delete("stored_items", "checkout_id = ?", arrayOf(id.toString())) }

    /** Forgets a book by its record id. */
    suspend fun deleteByKey(key: String) = write { delete("stored_items", "record_id = ?", arrayOf(key)) }

    /** Whether the book is kept, now and after every change. */
    fun observeStatus(bookId: BookId): Flow<Boolean> =
        changes.map { getStoredPath(bookId.getRecordId()) != null }.flowOn(Dispatchers.IO)

    /**
     * Runs on the IO dispatcher. It returns null when the record is not kept, and also when its
     * row has a null path, which observeStatus then reports as not kept.
     */
    suspend fun getStoredPath(recordId: String): String? = withContext(Dispatchers.IO) {
        helper.readableDatabase.rawQuery("SELECT path FROM stored_items WHERE record_id = ?", arrayOf(recordId))
            .use { if (it.moveToFirst()) it.getString(0) else null }
    }

    /**
     * Open so that subclasses can override it; defaults to false, meaning keep-alive is on until
     * it is disabled.
     */
    open fun isKeepAliveDisabled(): Boolean = preferences.getBoolean(KEY_KEEP_ALIVE_DISABLED, false)

    fun setKeepAliveDisabled(disabled: Boolean) {
        preferences.edit().putBoolean(KEY_KEEP_ALIVE_DISABLED, disabled).apply()
    }

    /**
     * The counter is bumped only after the block completes, so observers see finished writes; if
     * the block throws, no change is signalled.
     */
    private suspend fun write(block: SQLiteDatabase.() -> Unit) = withContext(Dispatchers.IO) {
        helper.writableDatabase.block()
        changes.update { it + 1 }
    }

    companion object {
        private const val DATABASE = "reader_repository"
        const val PREFS = "reader_settings"
        const val KEY_KEEP_ALIVE_DISABLED = "keep_alive_disabled"
    }
}
