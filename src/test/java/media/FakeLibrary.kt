/*
 * Builds an in-memory library for player tests. Chapter files are written to a directory, and a
 * ReaderApi and a SessionStore are dynamic proxies that answer by method name. Lists record what
 * the player sends. media first points at the local files; serveOverHttp starts a loopback server
 * and rewrites every url, so it must run before the player reads media. Any api call not listed
 * throws UnsupportedOperationException, which shows that a test reached an unexpected endpoint.
 */
package media

import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import encryption.AliceProvider
import playback.PlaybackProgressManager.ProgressSnapshot
import reading.LastUsed
import reading.MediaRecord
import bookmarks.Bookmark
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.lang.reflect.Proxy
import java.util.Base64

/**
 * The library as the player sees it, in memory: one user, an audiobook of encrypted WAV chapters
 * (local files), bookmarks, last-used positions and the statistics received.
 */
class FakeLibrary(dir: File, chapters: Int = 3) {

    val key = ByteArray(32) { (it * 7 + 3).toByte() }
    private val keyFile = File(dir, "key").apply { writeBytes(key) }
    /**
     * Chapter i is a tone of 30 s + 2 s·i at 4000 Hz: 32 s, 34 s and 36 s for three chapters,
     * matching the durations in media.
     */
    private val files = (1..chapters).map { i ->
        File(dir, "chapter$i.enc").apply {
            writeBytes(AliceProvider.getAliceInstance().decrypt(wav(4000, 30_000 + 2000 * i), 0, keyFile))
        }
    }
    var media = files.mapIndexed { i, file ->
        MediaRecord(recordId = "501", chapter = i + 1, title = "Chapter ${i + 1}", url = file.path, duration = 32L + 2 * i)
    }
    private var server: HttpServer? = null

    /** Serves the chapters over HTTP (with byte ranges) from now on, as the library does. */
    fun serveOverHttp() {
        val http = HttpServer.create(InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange ->
            val bytes = File(files[0].parentFile, exchange.requestURI.path.trimStart('/')).readBytes()
            val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
            val from = range?.get(0)?.toInt() ?: 0
            // bytes=100- gives from 100 and, with an empty end, to the last byte; bytes=0-99 gives
            // bytes 0 through 99, and copyOfRange clamps the end to the file size.
            val to = range?.getOrNull(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (bytes.size - 1)
            val body = bytes.copyOfRange(from, minOf(to + 1, bytes.size))
            // 206 only when a Range header was sent; the body length is sent as the content
            // length.
            exchange.sendResponseHeaders(if (range != null) 206 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        server = http
        // Port 0 lets the system pick a port, so urls use the bound port and keep only each old
        // url's file name.
        media = media.map { it.copy(url = "http://localhost:${http.address.port}/${File(it.url).name}") }
    }

    fun stop() = server?.stop(0)
    val bookmarks = mutableListOf<Bookmark>()
    var lastUsed = LastUsed()
    val progress = mutableListOf<ProgressSnapshot>()
    /** False: statistics are refused, as by a library that cannot be reached. */
    var acceptsStatistics = true

    val api: ReaderApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ReaderApi::class.java)) { _, method, args ->
        when (method.name) {
            "getMediaKey" -> Base64.getEncoder().encodeToString(key)
            "getRecordMediaInfo" -> media
            "syncLastUsed" -> (args[1] as LastUsed).let { mine -> if (lastUsed.date > mine.date) lastUsed else mine.also { lastUsed = it } }
            "getBookmarks" -> bookmarks.filter { it.chapterId == args[1] }
            "addBookmark" -> (args[1] as Bookmark).let { b -> bookmarks += b; bookmarks.filter { it.chapterId == b.chapterId } }
            "deleteBookmark" -> bookmarks.removeIf { it.bookmarkId == args[1] }
            "sendPlaybackProgress" -> if (acceptsStatistics) progress.add(args[1] as ProgressSnapshot) else throw java.io.IOException("offline")
            else -> throw UnsupportedOperationException(method.name)
        }
    } as ReaderApi

    val session: SessionStore = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionStore::class.java)) { _, method, _ ->
        when {
            method.name == "getUserId" -> "reader1"
            // Apart from the user id, every Boolean-returning method answers false and everything
            // else answers null.
            method.returnType == Boolean::class.javaPrimitiveType -> false
            else -> null
        }
    } as SessionStore

    companion object {
        /** A mono 16-bit PCM WAV of a tone, durationMs long. */
        fun wav(rate: Int, durationMs: Int): ByteArray {
            // Samples are rate × ms / 1000: 4000 Hz for 32 000 ms gives 128 000 samples, which is
            // 256 000 data bytes.
            val samples = rate * durationMs / 1000
            val out = java.io.ByteArrayOutputStream()
            // Writes the n low bytes of v, least significant first, the little-endian order that
            // WAV headers use.
            fun int(v: Int, n: Int) = repeat(n) { out.write((v shr (8 * it)) and 0xFF) }
            out.write("RIFF".toByteArray()); int(36 + samples * 2, 4); out.write("WAVEfmt ".toByteArray())
            // The fmt chunk is 16 bytes: PCM format, one channel, the sample rate, two bytes per
            // sample for both byte rate and block align, and 16 bits.
            int(16, 4); int(1, 2); int(1, 2); int(rate, 4); int(rate * 2, 4); int(2, 2); int(16, 2)
            out.write("data".toByteArray()); int(samples * 2, 4)
            // A sine advancing 0.3 radians per sample, scaled to 8000, stays within the 16-bit
            // range.
            repeat(samples) { int((Math.sin(it * 0.3) * 8000).toInt(), 2) }
            return out.toByteArray()
        }
    }
}
