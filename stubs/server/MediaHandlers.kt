// Part of the library server stand-in (see LibraryServer.kt): the media player's calls and files.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The player's library: media info of the records in library.json "media" (chapters of a tone, made
 * on request), served under /media/<user>/<record>/<chapter> encrypted with that user's media key
 * (AES-128-CTR, the key file being 16 bytes of key and 16 of initial counter, as
 * encryption.AliceProvider reads it), with byte ranges; last-used positions, bookmarks and listening
 * statistics in memory.
 */
fun LibraryServer.registerMediaHandlers() {
    val lastUsed = JsonObject()
    val bookmarks = JsonArray()
    val statistics = JsonArray()
    data.add("playbackStatistics", statistics)

    handle("getMediaKey") { call -> Base64.getEncoder().encodeToString(mediaKey(call.user().get("userId").text())) }
    handle("getRecordMediaInfo") { call ->
        val recordId = call.string("recordId")
        val record = data.getAsJsonObject("media")?.getAsJsonObject(recordId) ?: throw LibraryServer.HttpError(404, LibraryServer.error("no media"))
        val userId = call.user().get("userId").text()
        record.getAsJsonArray("chapters").mapIndexed { i, chapter ->
            val c = chapter.asJsonObject
            mapOf(
                "recordId" to recordId, "chapter" to i + 1, "title" to c.get("title").text(),
                "url" to "http://${call.host}/media/$userId/$recordId/${i + 1}", "duration" to c.get("seconds").asLong
            )
        }
    }
    handle("syncLastUsed") { call ->
        val mine = call.args.getAsJsonObject("lastUsed")
        val key = call.user().get("userId").text() + "|" + mine.get("recordId").text()
        val stored = lastUsed.getAsJsonObject(key)
        if (stored != null && stored.get("date").asLong > mine.get("date").asLong) stored else mine.also { lastUsed.add(key, it) }
    }
    handle("getBookmarks") { call -> bookmarksOf(bookmarks, call.user().get("userId").text(), call.string("chapterId")) }
    handle("addBookmark") { call ->
        val userId = call.user().get("userId").text()
        val bookmark = call.args.getAsJsonObject("bookmark").deepCopy()
        bookmark.addProperty("userId", userId)
        bookmark.addProperty("createAt", System.currentTimeMillis().toString())
        // The app names its bookmarks (a UUID): a request sent again stores the same one again.
        bookmarks.removeAll { it.asJsonObject.get("bookmarkId").text() == bookmark.get("bookmarkId").text() }
        bookmarks.add(bookmark)
        bookmarksOf(bookmarks, userId, bookmark.get("chapterId").text())
    }
    handle("deleteBookmark") { call ->
        val userId = call.user().get("userId").text()
        val gone = bookmarks.firstOrNull {
            it.asJsonObject.get("bookmarkId").text() == call.string("bookmarkId") && it.asJsonObject.get("userId").text() == userId
        }
        gone != null && bookmarks.remove(gone)
    }
    handle("sendPlaybackProgress") { call ->
        val userId = call.user().get("userId").text()
        val snapshot = call.args.getAsJsonObject("snapshot")
        statistics.add(snapshot)
        // The record's last-used position: chapter numbered from 1, position in seconds.
        val id = snapshot.get("nubePlayerId").text().ifEmpty { snapshot.get("recordId").text() }
        // The Findaway player counts its chapters from 1 already and its position in ms.
        val findaway = isFindawayPlayer(id)
        lastUsed.add("$userId|$id", JsonObject().apply {
            addProperty("recordId", id)
            addProperty("userId", userId)
            addProperty("format", "media")
            addProperty("chapter", snapshot.get("mediaIndex").asInt + if (findaway) 0 else 1)
            addProperty("progress", snapshot.get("position").asFloat / if (findaway) 1000 else 1)
            addProperty("date", snapshot.get("now").asLong)
        })
        true
    }
    serveRaw("/media/") { exchange ->
        val (userId, recordId, chapter) = exchange.requestURI.path.removePrefix("/media/").split('/')
        val seconds = data.getAsJsonObject("media")?.getAsJsonObject(recordId)?.getAsJsonArray("chapters")
            ?.get(chapter.toInt() - 1)?.asJsonObject?.get("seconds")?.asInt
        if (seconds == null) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return@serveRaw
        }
        val bytes = encrypt(tone(seconds, chapter.toInt()), mediaKey(userId))
        val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split('-')
        val from = range?.getOrNull(0)?.toIntOrNull() ?: 0
        val to = range?.getOrNull(1)?.toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
        exchange.responseHeaders.add("Content-Type", "application/octet-stream")
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
        val body = if (exchange.requestMethod == "HEAD") ByteArray(0) else bytes.copyOfRange(from, to + 1)
        exchange.sendResponseHeaders(if (range != null) 206 else 200, if (exchange.requestMethod == "HEAD") -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}

private fun bookmarksOf(all: JsonArray, userId: String, chapterId: String) =
    all.filter { it.asJsonObject.get("userId").text() == userId && it.asJsonObject.get("chapterId").text() == chapterId }

/** A user's media key: 16 bytes of AES key and 16 of initial counter, the same on every start. */
fun mediaKey(userId: String): ByteArray = MessageDigest.getInstance("SHA-256").digest("savia-media:$userId".toByteArray())

private fun encrypt(media: ByteArray, key: ByteArray): ByteArray =
    Cipher.getInstance("AES/CTR/NoPadding").run {
        init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, 0, 16, "AES"), IvParameterSpec(key, 16, 16))
        doFinal(media)
    }

/** A mono 16-bit 8 kHz WAV of seconds of a tone, a different pitch for each chapter. */
private fun tone(seconds: Int, chapter: Int): ByteArray {
    val rate = 8000
    val samples = rate * seconds
    val out = ByteArrayOutputStream(44 + samples * 2)
    fun int(v: Int, n: Int) = repeat(n) { out.write((v shr (8 * it)) and 0xFF) }
    out.write("RIFF".toByteArray()); int(36 + samples * 2, 4); out.write("WAVEfmt ".toByteArray())
    int(16, 4); int(1, 2); int(1, 2); int(rate, 4); int(rate * 2, 4); int(2, 2); int(16, 2)
    out.write("data".toByteArray()); int(samples * 2, 4)
    val step = 2 * Math.PI * (220 * (chapter + 1)) / rate
    repeat(samples) { int((Math.sin(it * step) * 6000).toInt(), 2) }
    return out.toByteArray()
}
