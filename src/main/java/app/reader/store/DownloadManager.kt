/*
 * Declares the download side of the reader: fetchers that take a url and a target path, report
 * DownloadProgress through onProgress, queue and cancel by downloadId, answer progress queries by
 * recordId, and handle files and directories. Only downloadFile and downloadPart suspend. Every
 * other member, downloadChapter included, is a plain function, so it can be called outside a
 * coroutine.
 */
package app.reader.store

import reading.DownloadProgress
import user.DownloadItem
import java.io.File
import java.io.IOException

interface DownloadManager {
    /**
     * Suspends and returns Unit, so the caller sees progress only through onProgress or through
     * queries such as getProgress. offset and totalSize are Long, so values above Int.MAX_VALUE
     * (2,147,483,647) fit.
     */
    suspend fun downloadFile(
        url: String,
        path: String,
        recordId: String,
        partIndex: Int,
        offset: Long,
        totalSize: Long,
        resume: Boolean,
        notify: Boolean,
        onProgress: (DownloadProgress) -> Unit
    )
    fun getPartPath(path: String): String
    fun renameFile(from: String, to: String)
    fun enqueue(item: DownloadItem)
    fun deleteTempFile(downloadId: String)
    fun moveFile(source: String, target: String, name: String)
    fun getDownloadProgress(recordId: String, path: String, size: Long, complete: Boolean): DownloadProgress
    fun getDownloadDirectory(): File
    fun cancelDownload(downloadId: String)
    fun cancelAll()
    fun isDownloading(): Boolean
    fun isDownloaded(recordId: String): Boolean
    fun getStoragePath(): String
    fun removeFromQueue(downloadId: String)
    fun hasEnoughSpace(): Boolean
    fun getDownloadPath(recordId: String): String
    /**
     * Takes the same kind of onProgress callback as the suspend fetchers but is not suspend.
     * chapter, part and total are Int, unlike their Long offsets.
     */
    fun downloadChapter(
        recordId: String,
        chapter: Int,
        url: String,
        part: Int,
        total: Int,
        path: String,
        onProgress: (DownloadProgress) -> Unit
    )
    fun deleteFile(recordId: String)
    fun getCacheDirectory(): File
    fun copyFile(source: String, target: String)
    fun pauseDownload(downloadId: String)
    fun getTempPath(): String
    fun resumeDownload(downloadId: String)
    fun isExternalStorageAvailable(): Boolean
    fun isWifiOnly(): Boolean
    fun saveMetadata(recordId: String, metadata: String)
    fun getProgress(recordId: String, size: Long): DownloadProgress
    /**
     * recordId is the second argument here, while it comes first in getProgress and
     * getDownloadProgress, so a positional call must keep this order.
     */
    fun updateProgress(percent: Int, recordId: String, bytes: Long)
    fun extractFile(archive: String, entry: String, target: String)
    fun clearCache()
    /**
     * Has the same url, path, recordId, partIndex, offset and resume arguments as downloadFile,
     * but no totalSize or notify.
     */
    suspend fun downloadPart(
        url: String,
        path: String,
        recordId: String,
        partIndex: Int,
        offset: Long,
        resume: Boolean,
        onProgress: (DownloadProgress) -> Unit
    )
    /**
     * Answers with a Boolean, while deleteFile and deleteTempFile return Unit.
     */
    fun deleteDownload(recordId: String): Boolean

    /**
     * The annotation declares IOException as a checked exception for Java callers; Kotlin callers
     * are not forced to catch it. Unlike the other fetchers, it returns a DownloadProgress
     * directly.
     */
    @Throws(IOException::class)
    fun startDownload(
        url: String,
        path: String,
        recordId: String,
        fileName: String,
        size: Long,
        partIndex: Int
    ): DownloadProgress
    fun getDeviceStoragePath(): String
    fun exists(path: String): Boolean
}
