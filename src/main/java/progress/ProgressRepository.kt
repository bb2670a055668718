/*
 * Reads and saves reading positions through the DAO, wrapping each call in runBlocking so that
 * callers which are not coroutines can use it.
 */
package progress

import app.reader.store.ReaderDao
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import reading.ReadingPosition

/** Where the user stopped in each book, kept on the device (ReaderDao). Blocks: call it off the main thread. */
class ProgressRepository {

    /**
     * Fetched from Koin when the repository is built, so the DAO must be registered before then.
     */
    private val dao: ReaderDao = KoinJavaComponent.get(ReaderDao::class.java)

    fun getPosition(bookId: String): ReadingPosition = runBlocking { dao.getReadingPosition(bookId) }

    fun savePosition(position: ReadingPosition) = runBlocking { dao.saveReadingPosition(position) }
}
