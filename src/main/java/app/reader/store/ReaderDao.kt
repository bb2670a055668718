/*
 * Declares the local store for the reader's offline data: media records, loans, reading items,
 * library items, notes, annotations, bookmarks, last-used entries, download items, sync devices
 * and pending sync actions. Most members suspend. close and every sync-action member are plain
 * functions, so they run on the caller's thread. Lookups that return a single row are typed
 * non-null, so none of them can answer null.
 */
package app.reader.store

import account.SyncDevice
import bookmarks.Bookmark
import reading.Annotation
import reading.LastUsed
import reading.Loan
import reading.MediaRecord
import reading.ReadingNote
import reading.ReadingPosition
import reading.RecordDetails
import sync.SyncAction
import user.DownloadItem
import user.LibraryItem
import user.PurchaseSuggestion
import user.ReadingItem

interface ReaderDao {
    suspend fun insertMediaRecords(records: List<MediaRecord>)
    /**
     * Returns a non-null Annotation, so a missing id cannot come back as null; the implementation
     * must handle that case some other way.
     */
    suspend fun getAnnotation(bookId: String, annotationId: String): Annotation
    suspend fun insertLoan(loan: Loan)
    suspend fun getSyncDevices(): List<SyncDevice>
    suspend fun deleteAnnotationsByBookId(bookId: String)
    suspend fun getBookmarks(bookId: String): List<Bookmark>
    suspend fun clearLoans()
    suspend fun getMediaRecords(bookId: String): List<MediaRecord>
    suspend fun updateLastUsedTimestamp(recordId: String, timestamp: Long)
    suspend fun getRecordDetails(recordId: String): RecordDetails
    /**
     * Not suspend, so it can be called from non-coroutine code such as a shutdown path.
     */
    fun close()
    suspend fun getLastUsed(recordId: String): LastUsed
    suspend fun getReadingItem(id: String): ReadingItem
    suspend fun findLoan(loan: Loan): Loan
    /**
     * Returns an Int, the only writer here that does. Every other insert, update, delete, save,
     * clear and replace returns Unit.
     */
    suspend fun updateDownloadItem(item: DownloadItem): Int
    /**
     * The sync-action members are plain functions, unlike most of the DAO, so they can be used
     * outside a coroutine but block the calling thread while they run.
     */
    fun insertSyncActions(actions: List<SyncAction>)
    suspend fun getAllNotes(): List<ReadingNote>
    suspend fun deleteNotesByBookId(bookId: String)
    suspend fun insertReadingItem(item: ReadingItem)
    suspend fun insertPurchaseSuggestion(suggestion: PurchaseSuggestion)
    suspend fun clearPurchaseSuggestions()
    suspend fun getDownloadItems(): List<DownloadItem>
    suspend fun saveRecordDetails(recordId: String, details: RecordDetails)
    suspend fun getAllAnnotations(): List<Annotation>
    suspend fun getLibraryItems(): List<LibraryItem>
    suspend fun insertLibraryItems(items: List<LibraryItem>)
    suspend fun insertAnnotation(annotation: Annotation)
    fun clearSyncActions()
    suspend fun insertNote(note: ReadingNote)
    suspend fun getReadingItems(): List<ReadingItem>
    suspend fun deleteMediaRecords(bookId: String)
    suspend fun getLoanByRecordId(recordId: String): Loan
    suspend fun saveReadingPosition(position: ReadingPosition)
    suspend fun updateLoan(loan: Loan)
    suspend fun insertSyncDevice(device: SyncDevice)
    suspend fun getUnsyncedAnnotations(): List<Annotation>
    suspend fun deleteReadingItem(id: String)
    suspend fun getNotesBySyncState(synced: Boolean): List<ReadingNote>
    suspend fun deleteDownloadItem(id: String)
    suspend fun getDownloadItem(id: String): DownloadItem
    suspend fun getLoans(): List<Loan>
    suspend fun deleteSyncDevice(device: SyncDevice)
    /**
     * Loans are looked up by an Int id here and in getLoanByIndex and deleteLoanById, but by a
     * String id in getLoan. Neither kind of id can be passed for the other without conversion.
     */
    suspend fun getLoanById(id: Int): Loan
    suspend fun deleteLoan(loan: Loan)
    suspend fun deleteLoanById(id: Int)
    fun deleteSyncActionsByRecordId(recordId: String)
    suspend fun insertLibraryItem(item: LibraryItem)
    suspend fun deleteLibraryItem(id: String)
    suspend fun getReadingPosition(bookId: String): ReadingPosition
    fun getSyncActions(): List<SyncAction>
    suspend fun insertReadingItems(items: List<ReadingItem>)
    suspend fun getLoanByBookId(bookId: String): Loan
    suspend fun deleteNote(note: ReadingNote)
    suspend fun replaceReadingItems(items: List<ReadingItem>)
    suspend fun saveLoan(loan: Loan)
    suspend fun deleteAnnotation(annotation: Annotation)
    suspend fun getLastUsedRecords(): List<LastUsed>
    suspend fun getNotesByDeletedState(deleted: Boolean): List<ReadingNote>
    suspend fun replaceLoan(loan: Loan)
    /**
     * replace defaults to false, so insertLastUsed(entry) behaves as insertLastUsed(entry, false).
     * Overriding implementations inherit this default and cannot declare their own.
     */
    suspend fun insertLastUsed(lastUsed: LastUsed, replace: Boolean = false)
    suspend fun getNotesByBookId(bookId: String): List<ReadingNote>
    suspend fun getLoanByIndex(index: Int): Loan
    suspend fun getLoan(id: String): Loan
    suspend fun insertPurchaseSuggestions(suggestions: List<PurchaseSuggestion>)
    suspend fun deletePurchaseSuggestion(id: String)
    fun deleteSyncAction(id: String)
    suspend fun clearAll()
    suspend fun updateAnnotation(annotation: Annotation)
    suspend fun getAnnotationsByBookId(bookId: String): List<Annotation>
}
