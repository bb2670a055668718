/*
 * Runs one DownloadRequest on an IO coroutine. start fetches the content and playlist from
 * AudioEngineService, builds an ordered chapter list and marks the chapters in the request as
 * QUEUED in PersistenceEngine. It then downloads each remaining chapter with OkHttp through an
 * interceptor that wraps the body in ProgressResponseBody, which reports bytes back through
 * update. update turns byte counts into chapter and content percentages, sends progress events
 * and, when a chapter finishes, stores its file path and DOWNLOADED status. pause and cancel set
 * flags and cancel the in-flight call and the coroutine. Failures reset persisted status through
 * downloadFailed, and dequeueChapters returns leftover QUEUED or DOWNLOADING chapters to
 * NOT_DOWNLOADED.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import retrofit2.HttpException
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * Class to manage the download of individual [Chapter] objects in a [DownloadRequest]
 * object.
 */
class Download(
    private val context: Context,
    private val audioEngineService: AudioEngineService,
    private val persistenceEngine: PersistenceEngine,
    private val downloadRequestManager: DownloadRequestManager,
    private val storageManager: StorageManager,
    internal val request: DownloadRequest
) : ProgressListener, CoroutineScope {

    /**
     * Parent of the coroutine launched in start; coroutineContext pairs it with Dispatchers.IO so
     * the blocking network, disk and toBlocking persistence calls run off the main thread.
     */
    var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    /**
     * Starts as an object built from only the contentId; start replaces it with the API result,
     * and it is attached to every event sent to the request manager.
     */
    private var content: Content? = Content(request.contentId)
    /**
     * playlist keeps chapters in API order and is what inRequest and isStartingChapter scan;
     * chapters keeps the download order, which differs from playlist only for TO_END_WRAP.
     */
    private var playlist = arrayListOf<Chapter>()
    private var chapters = arrayListOf<Chapter>()
    private var response: okhttp3.Response? = null
    private var downloadLocation: File? = null
    /**
     * One builder is reused for every chapter; getClient clears its interceptors each time, so
     * only one progress interceptor is attached per client.
     */
    private val okClientBuilder = OkHttpClient.Builder()
    private var client: OkHttpClient? = null
    private var downloadCall: okhttp3.Call? = null
    /**
     * Assigned only in start, and pause and cancel read it, so start must run before either of
     * them.
     */
    lateinit var downloadJob: Job
    /**
     * isPaused and isCancelled are checked between chapters and in the IOException handler, where
     * they separate a requested stop from a real failure.
     */
    var isPaused: Boolean = false
        private set
    var isCancelled: Boolean = false
        private set
    var isRunning: Boolean = false
        private set
    private var currentChapter: Chapter? = null
    private var sink: BufferedSink? = null
    private var chapterPercentage: Int = 0
    private var contentPercentage: Int = 0
    private var error: Boolean = false
    private val finished: Boolean = false

    /**
     * Start the download of this [DownloadRequest]'s contents.
     *
     * Fetch the content and playlist from the API, then download each chapter in the request.
     * If wifi is required but not connected, or an error occurs during download, fail the request.
     */
    fun start() {
        isRunning = true
        storageManager.verifyDownload(request.contentId)

        // Register the exception handler.
        var handler = CoroutineExceptionHandler { _, exception ->
            "CoroutineExceptionHandler - ${exception.javaClass.name}: ${exception.message}".logError(Engine.TAG)
            // Maps the exception to an error code: HTTP 401, 403 and 404 each get their own code,
            // other HTTP statuses share 31051, any IOException gets 41006 and anything else 41000.
            // For example, an HttpException with code 404 gives 31012.
            val code = when (exception) {
                is HttpException -> {
                    when (exception.code()) {
                        401 -> {
                            31052
                        }
                        403 -> {
                            31053
                        }
                        404 -> {
                            31012
                        }
                        else -> {
                            31051
                        }
                    }
                }
                is IOException -> 41006
                else -> 41000
            }
            error = true
            // No chapter is passed because this path also covers failures before any chapter is
            // chosen, such as fetching the content or the playlist.
            downloadFailed(
                code,
                exception.message ?: "Exception downloading audio. ",
                null
            )
        }
        // The handler receives exceptions thrown inside this coroutine and not caught there, for
        // example from contentFromApi or playlistFromApi.
        downloadJob = launch(handler) {
            content = contentFromApi(request)
            content?.run { persistenceEngine.put(this) }

            val playlist = playlistFromApi(request)
            for (t in playlist.chapters) {
                this@Download.playlist.add(
                    Chapter(
                        request.contentId,
                        t.part,
                        t.chapter,
                        t.duration,
                        t.downloadStatus,
                        t.size,
                        t.key,
                        t.url,
                        playlist.token
                    )
                )
            }
            "Got playlist. Has ${this@Download.playlist.size} chapters. Creating chapter array...".logDebug(
                Engine.TAG
            )
            // Create the array of chapters from the request and playlist. wrap back to top if needed.
            if (request.type == DownloadRequest.Type.TO_END_WRAP) {
                // Trace with playlist A, B, C, D and starting chapter C: A goes to 0 giving [A]; B
                // to 1 giving [A, B]; C resets index and goes to 0 giving [C, A, B]; D goes to 1
                // giving [C, D, A, B]. If no chapter matches, the order stays the same as the
                // playlist.
                var index = 0

                // From the request's starting chapter on, chapters are inserted at the front,
                // so the chapters before it end up after the last one.
                for (t in playlist.chapters) {
                    if (t.part == request.part && t.chapter == request.chapter) {
                        index = 0
                    }
                    chapters.add(
                        index,
                        Chapter(
                            request.contentId,
                            t.part,
                            t.chapter,
                            t.duration,
                            t.downloadStatus,
                            t.size,
                            t.key,
                            t.url,
                            playlist.token
                        )
                    )
                    index++
                }
            } else {
                for (t in playlist.chapters) {
                    chapters.add(
                        Chapter(
                            request.contentId,
                            t.part,
                            t.chapter,
                            t.duration,
                            t.downloadStatus,
                            t.size,
                            t.key,
                            t.url,
                            playlist.token
                        )
                    )
                }
            }
            "Created array of ${chapters.size} chapters. Filtering next...".logDebug(Engine.TAG)

            // Queue the chapters in the request that are not already downloaded.
            queueChapters(chapters)

            // Download each chapter. Stop when all chapters are handled, or when download is paused or cancelled.
            for (c in chapters) {
                // Checked only between chapters; a stop during a chapter cancels the call instead,
                // which surfaces as an IOException in the catch below.
                if (isPaused || isCancelled) {
                    break
                }
                if (inRequest(c)) {
                    if (alreadyDownloaded(c)) {
                        // For a chapter already on disk, the persisted size is passed as both
                        // bytes read and total, so the chapter shows 100 percent (0 if the size is
                        // 0), and done is false so nothing is written again.
                        update(
                            this@Download,
                            c,
                            persistenceEngine.size(request.contentId, c.part, c.chapter).toBlocking()
                                .first()
                                .toLong(),
                            persistenceEngine.size(request.contentId, c.part, c.chapter).toBlocking()
                                .first()
                                .toLong(), false
                        )
                        // Reported as complete at 100 percent, with the content percentage read
                        // back from persistence.
                        downloadRequestManager.downloadComplete(
                            this@Download,
                            content,
                            c,
                            100,
                            persistenceEngine.getDownloadedPercentage(request.contentId).toBlocking()
                                .first()
                                .toInt()
                        )
                        continue
                    } else if (downloadAllowed()) {
                        "Chapter ${c.friendlyName()} is in request and not already downloaded. Proceeding with download.".logDebug(
                            Engine.TAG
                        )
                        // update and pause read currentChapter, and it stays set to the last
                        // chapter that began downloading.
                        currentChapter = c

                        // Prepare the download request.
                        val okRequest = okhttp3.Request
                            .Builder()
                            .url(c.url ?: continue)
                            .build()
                        // Built per chapter so that the progress interceptor reports bytes against
                        // this chapter.
                        client = getClient(c)

                        // Inform listeners that we're starting a new chapter.
                        downloadRequestManager.downloadStarted(
                            request,
                            c,
                            chapterPercentage,
                            contentPercentage
                        )

                        try {
                            downloadLocation = storageManager.getAudioFile(request.contentId, c)
                            downloadLocation?.parentFile?.mkdirs()
                            "Download location will be ${downloadLocation?.absolutePath}".logDebug(
                                Engine.TAG
                            )

                            // Start the download.
                            if (downloadLocation?.parentFile?.exists() == true) {
                                // Stored so that pause or cancel can cancel it, which makes the
                                // blocking execute or the body read throw an IOException.
                                downloadCall = client!!.newCall(okRequest)
                                // Blocking execute, routed through Firebase Performance so the
                                // request is traced.
                                response = FirebasePerfOkHttpClient.execute(downloadCall!!)

                                // If we have a valid response, read its bytes.
                                if (response!!.isSuccessful) {

                                    // Write the response bytes into a file.
                                    writeResponseToFile(
                                        response!!,
                                        downloadLocation!!
                                    )
                                } else {
                                    response!!.body?.string()
                                    error = true
                                    // A non-2xx response fails this chapter with 41021 and the
                                    // HTTP reason phrase; the loop goes on, so later chapters are
                                    // still tried.
                                    downloadFailed(
                                        41021,
                                        response!!.message,
                                        c
                                    )
                                }
                            } else {
                                error = true
                                downloadFailed(
                                    41021,
                                    "Download location does not exist! Check storage and try again.",
                                    c
                                )
                            }
                        } catch (e: IOException) {
                            "Paused? $isPaused, Cancelled? $isCancelled".logError(Engine.TAG)
                            // When pause or cancel caused the exception, it is only logged,
                            // because those methods have already notified the request manager.
                            if (isPaused || isCancelled) {
                                e.message?.logError(Engine.TAG)
                            } else {
                                error = true
                                // Classifies by message text: no space left gives 41005; timeouts,
                                // unresolved hosts and connection aborts give 31050; any other
                                // wording, including slightly different phrasing of these, gives
                                // 41021.
                                val code = when {
                                    e.message?.contains("No space left on device") == true -> {
                                        41005
                                    }
                                    e.message?.contains("Connection timed out") == true -> {
                                        31050
                                    }
                                    e.message?.contains("Unable to resolve host") == true -> {
                                        31050
                                    }
                                    e.message?.contains("I/O error during system call, Software caused connection abort") == true -> {
                                        31050
                                    }
                                    else -> 41021
                                }
                                downloadFailed(
                                    code,
                                    e.message as String,
                                    c
                                )
                            }
                            // Resets persisted QUEUED or DOWNLOADING chapters after every
                            // IOException, whether it came from a stop or a failure.
                            dequeueChapters()
                        }
                    } else {
                        // A wifi-only request without wifi fails this chapter with 31055; the loop
                        // continues, so each later chapter in the request fails the same way
                        // unless wifi connects.
                        error = true
                        downloadFailed(
                            31055,
                            "Wifi downloads only. Check wifi connection.",
                            c
                        )
                        dequeueChapters()
                    }
                }
            }
            // Runs however the loop ended (all chapters handled, break on pause or cancel, or
            // skipped chapters) so that no chapter stays QUEUED or DOWNLOADING.
            dequeueChapters()
        }
    }

    /**
     * Cancel the request and clean up.
     */
    fun cancel() {
        // The flags are set before the call is cancelled, so the IOException it causes is treated
        // in start as a stop and not as a failure.
        isCancelled = true
        isRunning = false
        downloadRequestManager.downloadCancelled(request, content)
        downloadCall?.cancel()
        downloadJob?.cancel()
    }

    /**
     * Pause this download. Cancels the downloadCall, setting it to a paused status,
     * and calling downloadPaused on the download request manager.
     */
    fun pause() {
        // currentChapter is null if no chapter has started yet, and then the paused event carries
        // no chapter.
        isPaused = true
        isRunning = false
        downloadRequestManager.downloadPaused(request, currentChapter)
        downloadCall?.cancel()
        downloadJob?.cancel()
    }

    /**
     * Is this download managing the given [Chapter] in its [DownloadRequest]?
     *
     * @param chapter The Chapter to look for in the list.
     * @return Boolean indicating if the given [Chapter] is in this Download's [DownloadRequest].
     */
    operator fun contains(chapter: Chapter?): Boolean {
        // Compares against the download-order list, which is empty until start has loaded the
        // playlist.
        return chapters.contains(chapter)
    }

    /**
     * Called by ProgressResponseBody as the body is read, and directly from start for chapters
     * already on disk. chapterPercentage uses integer division, so 512 of 2048 bytes gives 25.
     * contentPercentage adds the persisted content percentage to chapterPercentage scaled by this
     * chapter's share from getPercentageOfTotalSize; with 40 persisted, a share of 0.1 and a
     * chapter at 50, it is 40 + 5 = 45.
     */
    override fun update(download: Download, chapter: Chapter, bytesRead: Long, totalSize: Long, done: Boolean) {
        // A total of zero gives 0 percent and avoids division by zero.
        chapterPercentage = if (totalSize == 0L) {
            0
        } else {
            ((100 * bytesRead) / totalSize).toInt()
        }
        val persistedContentPercentage =
            persistenceEngine.getDownloadedPercentage(request.contentId).toBlocking()
                .first().toInt()
        val percentageOfTotalList =
            persistenceEngine.getPercentageOfTotalSize(
                request.contentId,
                chapter.part,
                chapter.chapter
            ).toBlocking().first()
        contentPercentage =
            persistedContentPercentage + (chapterPercentage.toFloat() * percentageOfTotalList).toInt()
        downloadRequestManager.send(
            DownloadEvent(
                request.id,
                false,
                42000,
                null,
                content,
                chapter,
                chapterPercentage,
                contentPercentage
            )
        )
        // On completion the row gets the file URI, key, playlist token and DOWNLOADED status;
        // downloadLocation is the field set in start for the chapter being written.
        if (done) {
            val v = ContentValues()
            v.put("path", downloadLocation!!.toURI().toString())
            v.put("key", chapter.key)
            v.put("playlistToken", chapter.playlistToken)
            v.put("downloadStatus", DownloadStatus.DOWNLOADED.toString())
            persistenceEngine.update(request.contentId, chapter, v)

            // Build the updated Chapter to pass along to the download request manager.
            val c = chapter.toBuilder().downloadStatus(DownloadStatus.DOWNLOADED)
                .url(downloadLocation!!.toURI().toString().replace("file:/", "file:///")).build()
            downloadRequestManager.downloadComplete(
                download,
                content,
                c,
                chapterPercentage,
                contentPercentage
            )
        }
    }

    /**
     * Is this download managing a [DownloadRequest] containing contentId.
     *
     * @param contentId The contentId to check.
     */
    operator fun contains(contentId: String): Boolean {
        // Matches on contentId alone, whatever the request's part, chapter or type.
        return request.contentId == contentId
    }

    private fun alreadyDownloaded(chapter: Chapter): Boolean {
        "Checking if ${chapter.friendlyName()} is already downloaded.".logDebug(Engine.TAG)
        "Download status is ${persistenceEngine.status(request.contentId, chapter).toBlocking().first()}".logDebug(
            Engine.TAG
        )
        // True only when the persisted status equals DOWNLOADED; any other status, including
        // QUEUED, allows a new download.
        return persistenceEngine.status(request.contentId, chapter).toBlocking().first() == DownloadStatus.DOWNLOADED
    }

    private fun downloadAllowed(): Boolean {
        // Requests without the wifi restriction are always allowed; otherwise this depends on the
        // current wifi state.
        return if (request.restrictToWifi) {
            wifiConnected()
        } else {
            true
        }
    }

    private suspend fun playlistFromApi(request: DownloadRequest): Playlist {
        // A suspending Retrofit call; an HttpException or IOException thrown here reaches the
        // handler in start.
        return audioEngineService.playlist(
            request.contentId,
            PlaylistRequest(request.licenseId, 1024 * 20)
        )
    }

    private suspend fun contentFromApi(request: DownloadRequest): Content {
        return audioEngineService.content(request.contentId).content
    }

    /**
     * Every failure both sends an error event and resets persisted status: a SINGLE request resets
     * only its part and chapter, and other types reset the whole content.
     */
    private fun downloadFailed(code: Int, message: String, chapter: Chapter?) {
        downloadRequestManager.downloadFailed(
            DownloadEvent(
                request.id,
                true,
                code,
                message,
                content,
                chapter
            )
        )
        if (request.type == DownloadRequest.Type.SINGLE) {
            persistenceEngine.resetDownloadStatus(request.contentId, request.part, request.chapter)
        } else {
            persistenceEngine.resetDownloadStatus(request.contentId)
        }
    }

    /**
     * The interceptor replaces each response body with a ProgressResponseBody that carries this
     * Download and the chapter, so reading the body drives update.
     */
    private fun getClient(chapter: Chapter): OkHttpClient {
        okClientBuilder.interceptors().clear()
        okClientBuilder.addInterceptor { chain ->
            chain.proceed(chain.request()).let { response ->
                response.newBuilder()
                    .body(ProgressResponseBody(response.body!!, this, this, chapter))
                    .build()
            }
        }
        return okClientBuilder.build()
    }

    // Whether the chapter falls within the span of chapters this request covers.
    private fun inRequest(chapter: Chapter): Boolean {
        // A SINGLE request covers its starting chapter, and the scan below adds no other chapter
        // for that type.
        if (request.type == DownloadRequest.Type.SINGLE && isStartingChapter(chapter)) {
            return true
        }
        var inSpan = false
        // Scans in API order: the starting chapter matches and opens the span; TO_END then matches
        // any chapter after it, and TO_END_WRAP matches any chapter at all. With A, B, C, D
        // starting at C: SINGLE covers C, TO_END covers C and D, TO_END_WRAP covers all four.
        for (c in playlist) {
            if (isStartingChapter(c)) {
                if (c == chapter) {
                    return true
                }
                inSpan = true
            } else {
                if ((request.type == DownloadRequest.Type.TO_END && inSpan || request.type == DownloadRequest.Type.TO_END_WRAP) && c == chapter) {
                    return true
                }
            }
        }
        return false
    }

    private fun isStartingChapter(chapter: Chapter): Boolean {
        // Part and chapter both -1 mean start from the first playlist chapter, which needs a
        // non-empty playlist or playlist[0] throws.
        return if (request.part == -1 && request.chapter == -1) {
            chapter == playlist[0]
        } else {
            chapter.part == request.part && chapter.chapter == request.chapter
        }
    }

    /**
     * False when the system reports no wifi network info or the wifi network is not connected.
     */
    private fun wifiConnected(): Boolean {
        var result = false
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm
            .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null) {
            result = networkInfo.isConnected
        }
        return result
    }


    /**
     * writeAll pulls the whole body into the file, and progress reports happen as the source is
     * read. The IOException is rethrown for the classification in start, and finally closes the
     * sink and the response on both paths.
     */
    private fun writeResponseToFile(response: Response, file: File) {
        try {
            sink = file.sink().buffer()
            response.body?.source()?.let { sink?.writeAll(it) }
        } catch (e: IOException) {
            "Exception writing file to disk. ${e.message}".logError(Engine.TAG)
            throw e
        } finally {
            sink?.close()
            response.close()
        }
    }

    /**
     * Takes one emission of the content's chapters, keeps those QUEUED or DOWNLOADING and sets
     * them all to NOT_DOWNLOADED in one update; onError does nothing, so a failed query leaves
     * statuses as they are.
     */
    private fun dequeueChapters() {
        persistenceEngine.getChapters(request.contentId)
            .take(1)
            .flatMap { c -> rx.Observable.from(c) }
            .filter { c ->
                c.downloadStatus == DownloadStatus.DOWNLOADING ||
                        c.downloadStatus == DownloadStatus.QUEUED
            }.toList().subscribe(object : rx.Subscriber<List<Chapter>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(chapters: List<Chapter>) {
                    val v = ContentValues()
                    v.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
                    persistenceEngine.update(request.contentId, chapters, v)
                }
            })
    }

    /**
     * Marks every chapter in the request that is not yet on disk as QUEUED before any download
     * begins; dequeueChapters clears whatever is still marked when the loop ends.
     */
    private fun queueChapters(chapters: ArrayList<Chapter>) {
        chapters.forEach {
            if (inRequest(it) && !alreadyDownloaded(it)) {
                "Queueing chapter $it".logDebug(Engine.TAG)
                queueChapter(it)
            }
        }
    }

    private fun queueChapter(chapter: Chapter) {
        val v = ContentValues()
        v.put("downloadStatus", DownloadStatus.QUEUED.name)
        persistenceEngine.update(request.contentId, chapter, v)
    }
}
