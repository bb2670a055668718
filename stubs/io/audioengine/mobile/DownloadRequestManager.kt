// Stand-in for the Findaway AudioEngine SDK (io.audioengine.mobile): what a download is asked for,
// the events it reports and the progress of a chapter's bytes.
package io.audioengine.mobile

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import rx.Observable
import rx.subjects.PublishSubject

/**
 * The chapters of a content to download: one (SINGLE), or from part/chapter to the end (TO_END),
 * then on from the first (TO_END_WRAP); part and chapter -1 start at the first chapter.
 */
class DownloadRequest(
    val id: String,
    val contentId: String,
    val licenseId: String,
    val part: Int,
    val chapter: Int,
    val type: Type,
    val restrictToWifi: Boolean
) {
    enum class Type { SINGLE, TO_END, TO_END_WRAP }
}

/** What a download reports: progress (42000), a chapter started, done, paused or cancelled, or an error code. */
class DownloadEvent(
    val requestId: String,
    val isError: Boolean,
    val code: Int,
    val message: String?,
    val content: Content?,
    val chapter: Chapter?,
    val chapterPercentage: Int = 0,
    val contentPercentage: Int = 0
) {
    companion object {
        const val DOWNLOAD_PROGRESS_UPDATE = 42000
        const val DOWNLOAD_STARTED = 42001
        const val CHAPTER_DOWNLOAD_COMPLETED = 42002
        const val DOWNLOAD_PAUSED = 42003
        const val DOWNLOAD_CANCELLED = 42004
    }
}

/** Hands each download's news on as DownloadEvents. */
class DownloadRequestManager {

    private val subject = PublishSubject.create<DownloadEvent>()

    fun events(): Observable<DownloadEvent> = subject.asObservable()

    fun send(event: DownloadEvent) = synchronized(subject) { subject.onNext(event) }

    fun downloadStarted(request: DownloadRequest, chapter: Chapter, chapterPercentage: Int, contentPercentage: Int) =
        send(DownloadEvent(request.id, false, DownloadEvent.DOWNLOAD_STARTED, null, null, chapter, chapterPercentage, contentPercentage))

    fun downloadComplete(download: Download, content: Content?, chapter: Chapter, chapterPercentage: Int, contentPercentage: Int) =
        send(DownloadEvent(download.request.id, false, DownloadEvent.CHAPTER_DOWNLOAD_COMPLETED, null, content, chapter, chapterPercentage, contentPercentage))

    fun downloadPaused(request: DownloadRequest, chapter: Chapter?) =
        send(DownloadEvent(request.id, false, DownloadEvent.DOWNLOAD_PAUSED, null, null, chapter))

    fun downloadCancelled(request: DownloadRequest, content: Content?) =
        send(DownloadEvent(request.id, false, DownloadEvent.DOWNLOAD_CANCELLED, null, content, null))

    fun downloadFailed(event: DownloadEvent) = send(event)
}

interface ProgressListener {
    fun update(download: Download, chapter: Chapter, bytesRead: Long, totalSize: Long, done: Boolean)
}

/** A chapter's response body that tells listener how many of its bytes have been read. */
class ProgressResponseBody(
    private val body: ResponseBody,
    private val download: Download,
    private val listener: ProgressListener,
    private val chapter: Chapter
) : ResponseBody() {

    private val source: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            var read = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                if (count != -1L) read += count
                listener.update(download, chapter, read, body.contentLength(), count == -1L)
                return count
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
