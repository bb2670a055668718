package bookshelftest

import app.download.DownloadListener
import app.download.DownloadProgressListener
import app.download.FileDownloader
import bookmarks.BookmarkListDialog
import hi.ReaderRepository
import kotlinx.coroutines.runBlocking
import model.BookId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import reading.Loan
import server.LibraryServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest : BookshelfTestSupport() {

    private val file by lazy { File(app.filesDir, "downloads/r9") }
    private val target by lazy { BookmarkListDialog(BookId(Loan(recordId = "r9", checkoutId = 9)), file.path) }
    private var result: Any? = null
    private val progress = mutableListOf<Int>()

    /** Serves /files/r9 with [types] in turn (the last one again after that), and downloads it. */
    private fun download(vararg types: String) {
        var served = 0
        server.page("/files/") { _, _, _ -> LibraryServer.Raw(types[minOf(served++, types.lastIndex)], ByteArray(3000) { 7 }) }
        val downloader = FileDownloader(DownloadProgressListener { progress.add(it.progress) })
        downloader.download(target, "${server.url}/files/r9", file, object : DownloadListener {
            override fun onDownloadFinished(target: BookmarkListDialog) { result = target }
            override fun onError(throwable: Throwable) { result = throwable }
        })
        downloader.execute()
        waitWithClock { result != null }
    }

    @Test
    fun anEpubIsWrittenWithItsFormatAndProgressAndKeptOnTheDevice() {
        download("application/epub+zip")
        assertEquals(target, result)
        assertEquals("EPUB", target.format)
        assertEquals(3000L, file.length())
        assertEquals(100, progress.last())
        assertEquals(file.path, runBlocking { KoinJavaComponent.get<ReaderRepository>(ReaderRepository::class.java).getStoredPath("r9") })
    }

    @Test
    fun anHtmlAnswerIsRetriedFiveTimesAndOtherTypesFail() {
        download("text/html", "text/html", "application/pdf")
        assertEquals("PDF", (result as BookmarkListDialog).format)
        assertEquals(3, server.seen("/files/r9").size)

        result = null
        download("text/html")
        assertTrue(result is Throwable)
        assertEquals(3 + 6, server.seen("/files/r9").size)

        result = null
        download("text/plain")
        assertTrue(result is Throwable)
        assertEquals(3 + 6 + 1, server.seen("/files/r9").size)
    }
}
