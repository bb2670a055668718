/*
 * Runs FileDownloader against a raw /files/ handler on the test server, whose Content-Type answers
 * each test scripts. download() installs that handler once, sets the types to serve, queues the
 * download with a listener that stores either the finished target or the error in result, then
 * runs it and steps the clock until result is set. requests is never reset, so the tests check
 * running totals across several downloads in one test.
 */
package bookshelftest

import app.download.DownloadListener
import app.download.DownloadProgressListener
import app.download.FileDownloader
import downloads.DownloadedBook
import storage.ReaderRepository
import kotlinx.coroutines.runBlocking
import model.BookId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import reading.Loan
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest : BookshelfTestSupport() {

    /**
     * Lazy, so app.filesDir is first read inside a test.
     */
    private val file by lazy { File(app.filesDir, "downloads/r9") }
    private val target by lazy { DownloadedBook(BookId(Loan(recordId = "r9", checkoutId = 9)), file.path) }
    /**
     * null until the listener answers. Tests reset it before a further download so the next wait
     * waits for the new answer.
     */
    private var result: Any? = null
    /**
     * Every progress value the listener reports, in order. The first test expects the last one to
     * be 100.
     */
    private val progress = mutableListOf<Int>()

    /**
     * Types served in turn for the current download. answered indexes them and is reset per
     * download, while requests counts every hit ever served.
     */
    private var types = listOf<String>()
    private var answered = 0
    private var requests = 0

    /** Serves /files/r9 with [types] in turn (the last one again after that), and downloads it. */
    private fun download(vararg types: String, url: String = "${server.url}/files/r9",
                         downloader: FileDownloader = FileDownloader(DownloadProgressListener { progress.add(it.progress) })) {
        // The handler is registered only while no request has been served. Later downloads reuse
        // it and just swap this.types. Inside the handler, this.types means the field, not the
        // vararg parameter that shadows it. For the types html, html, pdf, the answers 0, 1 and 2
        // get html, html and pdf, and any later answer repeats pdf.
        if (requests == 0) server.serveRaw("/files/") { exchange ->
            requests++
            exchange.responseHeaders.add("Content-Type", this.types[minOf(answered++, this.types.lastIndex)])
            // A body of exactly 3000 bytes, each of value 7, so the written file must also be 3000
            // bytes long.
            exchange.sendResponseHeaders(200, 3000)
            exchange.responseBody.use { it.write(ByteArray(3000) { 7 }) }
        }
        this.types = types.toList()
        answered = 0
        // download only queues the job. Nothing is fetched until execute is called.
        downloader.download(target, url, file, object : DownloadListener {
            override fun onDownloadFinished(target: DownloadedBook) { result = target }
            override fun onError(throwable: Throwable) { result = throwable }
        })
        downloader.execute()
        // waitWithClock advances looper time, so the downloader's delayed retries can run.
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
    fun aLaterUrlThatMakesNoCallFailsWithoutSendingTheEarlierOne() {
        val downloader = FileDownloader(DownloadProgressListener { })
        download("application/pdf", downloader = downloader)
        result = null
        download("application/pdf", url = "no url", downloader = downloader)
        assertTrue(result is Throwable)
        assertEquals(1, requests)
    }

    @Test
    fun anHtmlAnswerIsRetriedFiveTimesAndOtherTypesFail() {
        // html twice, then pdf: two retries and a success make 3 requests.
        download("text/html", "text/html", "application/pdf")
        assertEquals("PDF", (result as DownloadedBook).format)
        assertEquals(3, requests)

        result = null
        // html only: the first try plus five retries make 6 more, then it fails.
        download("text/html")
        assertTrue(result is Throwable)
        assertEquals(3 + 6, requests)

        result = null
        // A type other than html fails on its first answer, without retries: one more request.
        download("text/plain")
        assertTrue(result is Throwable)
        assertEquals(3 + 6 + 1, requests)
    }
}
