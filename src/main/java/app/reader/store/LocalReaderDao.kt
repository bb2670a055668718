/*
 * Keeps reading positions and highlights in a private SQLite database with one table for each.
 * Every method that touches the database switches to the IO dispatcher through write or query, so
 * callers may suspend from the main thread. Rows are written with replace, so saving again under
 * the same key overwrites the first row instead of failing. Every ReaderDao member not overridden
 * here goes to a reflective proxy that throws.
 */
package app.reader.store

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.content.contentValuesOf
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import reading.Annotation
import reading.ReadingPosition

/**
 * ReaderDao in SQLite, for what the app keeps on the device: the reading position of each book
 * and the reader's highlights. The contract's other members (loans, notes, downloads, sync...)
 * have no caller and keep nothing here: they throw UnsupportedOperationException.
 */
class LocalReaderDao(context: Context) : ReaderDao by nothingElseKept() {

    /**
     * Built on the application context, so the helper never holds a screen. The file and tables
     * are created lazily: the first readable or writable database access runs onCreate.
     */
    private val helper = object : SQLiteOpenHelper(context.applicationContext, DATABASE, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE reading_positions (book_id TEXT PRIMARY KEY, chapter INTEGER NOT NULL, " +
                    "progress REAL NOT NULL, updated INTEGER NOT NULL)"
            )
            db.execSQL(
                "CREATE TABLE annotations (id TEXT PRIMARY KEY, record_id TEXT NOT NULL, chapter INTEGER NOT NULL, " +
                    "position TEXT, text TEXT, note TEXT, color TEXT, created INTEGER NOT NULL)"
            )
        }

        // The schema has only version 1, so there is nothing to migrate.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /** The stored position, or the book's start when none is. */
    override suspend fun getReadingPosition(bookId: String): ReadingPosition = query(
        "SELECT chapter, progress, updated FROM reading_positions WHERE book_id = ?", bookId
    ) { ReadingPosition(bookId, it.getInt(0), it.getDouble(1), it.getLong(2)) }.firstOrNull() ?: ReadingPosition(bookId)

    override suspend fun saveReadingPosition(position: ReadingPosition) = write {
        replace("reading_positions", null, contentValuesOf(
            "book_id" to position.bookId, "chapter" to position.chapter, "progress" to position.progress, "updated" to position.updated
        ))
    }

    override suspend fun insertAnnotation(annotation: Annotation) = write {
        replace("annotations", null, contentValuesOf(
            "id" to annotation.id, "record_id" to annotation.recordId, "chapter" to annotation.chapter, "position" to annotation.position,
            "text" to annotation.text, "note" to annotation.note, "color" to annotation.color, "created" to annotation.created
        ))
    }

    /**
     * The record id is filled in from the argument, not read back. NULL text columns come back as
     * empty strings, and rows arrive oldest first by created.
     */
    override suspend fun getAnnotationsByBookId(bookId: String): List<Annotation> = query(
        "SELECT id, chapter, position, text, note, color, created FROM annotations WHERE record_id = ? ORDER BY created", bookId
    ) {
        Annotation(it.getString(0), bookId, it.getInt(1), it.getString(2).orEmpty(), it.getString(3).orEmpty(),
            it.getString(4).orEmpty(), it.getString(5).orEmpty(), it.getLong(6))
    }

    override fun close() = helper.close()

    private suspend fun write(block: SQLiteDatabase.() -> Unit) = withContext(Dispatchers.IO) { helper.writableDatabase.block() }

    private suspend fun <T> query(sql: String, vararg args: String, row: (Cursor) -> T): List<T> = withContext(Dispatchers.IO) {
        // Reads every row eagerly, moving the cursor to each index in turn. use closes the cursor
        // even when a row mapper throws, and an empty result gives an empty list.
        helper.readableDatabase.rawQuery(sql, args).use { cursor -> List(cursor.count) { cursor.moveToPosition(it); row(cursor) } }
    }

    private companion object {
        const val DATABASE = "reader.db"

        fun nothingElseKept(): ReaderDao = Proxy.newProxyInstance(
            ReaderDao::class.java.classLoader, arrayOf(ReaderDao::class.java)
        ) { _, method, _ -> throw UnsupportedOperationException("ReaderDao.${method.name} keeps nothing on this device") } as ReaderDao
    }
}
