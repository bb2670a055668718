// Part of the library server stand-in (see LibraryServer.kt): Findaway audiobooks. On the OPAC api,
// the Findaway info of a user's Findaway loan; under /findaway/v4/, the Findaway API that the
// AudioEngine SDK stand-in calls (licenses, content, playlists), whose chapter files are the media
// files of MediaHandlers.kt.
package server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.security.MessageDigest

/**
 * A Findaway book is a record of library.json "findaway" (its Findaway content id) whose chapters
 * are those of its "media" record; a user's loan of it (format FINDAWAY) carries the player id and
 * gives the license, "lic-<checkoutId>". Each user has a Findaway session key, which every API call
 * must bring (Session-Key; 401 without); a license that is not the user's gives 403, an unknown
 * content or path 404.
 */
fun LibraryServer.registerFindawayHandlers() {
    handle("getFindawayInfo") { call ->
        val userId = call.user().get("userId").text()
        val recordId = call.string("recordId")
        val loan = findawayLoans(userId).firstOrNull { it.get("recordId").text() == recordId }
            ?: throw LibraryServer.HttpError(404, LibraryServer.error("no Findaway loan of $recordId"))
        mapOf(
            "id" to loan.get("nubeplayerId").text(),
            "content" to mapOf("id" to contentOf(recordId), "sessionKey" to findawaySession(userId), "licenseId" to licenseOf(loan)),
            "chapters" to chaptersOf(recordId).mapIndexed { i, chapter ->
                mapOf("part" to 0, "order" to i + 1, "duration" to chapter.seconds * 1000L, "title" to chapter.title)
            }
        )
    }
    serveRaw("/findaway/v4/") { exchange ->
        val (status, answer) = try {
            200 to synchronized(this) { findawayApi(exchange) }
        } catch (e: LibraryServer.HttpError) {
            e.status to e.body
        }
        val bytes = LibraryServer.gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** Whether id is the player id of a Findaway loan (whose player counts chapters from 1, in ms). */
fun LibraryServer.isFindawayPlayer(id: String): Boolean =
    data.getAsJsonObject("loans")?.entrySet().orEmpty().any { (userId, _) -> findawayLoans(userId).any { it.get("nubeplayerId").text() == id } }

private class FindawayChapter(val title: String, val seconds: Int)

private fun LibraryServer.findawayApi(exchange: HttpExchange): Any {
    val key = exchange.requestHeaders.getFirst("Session-Key").orEmpty()
    val userId = data.getAsJsonArray("users").map { it.asJsonObject.get("userId").text() }.firstOrNull { findawaySession(it) == key }
        ?: throw LibraryServer.HttpError(401, LibraryServer.error("invalid_session_key"))
    val path = exchange.requestURI.path.removePrefix("/findaway/v4/").split('/')
    val notFound = LibraryServer.HttpError(404, LibraryServer.error("not found: ${exchange.requestURI.path}"))
    val forbidden = LibraryServer.HttpError(403, LibraryServer.error("not your license"))
    if (path.size == 2 && path[0] == "licenses") {
        val loan = findawayLoans(userId).firstOrNull { licenseOf(it) == path[1] } ?: throw forbidden
        return mapOf("id" to path[1], "contentId" to contentOf(loan.get("recordId").text()))
    }
    if (path.size < 2 || path[0] != "content") throw notFound
    val contentId = path[1]
    val recordId = data.getAsJsonObject("findaway")?.entrySet()?.firstOrNull { it.value.asJsonObject.get("contentId").text() == contentId }?.key
        ?: throw notFound
    val chapters = chaptersOf(recordId)
    return when {
        path.size == 2 -> mapOf("content" to mapOf(
            "id" to contentId,
            "title" to data.getAsJsonObject("media").getAsJsonObject(recordId).get("title").text(),
            "chapters" to chapters.mapIndexed { i, c -> chapterOf(i, c) }
        ))
        path.size == 3 && path[2] == "playlist" -> {
            val licenseId = LibraryServer.gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)?.get("licenseId").text()
            findawayLoans(userId).firstOrNull { licenseOf(it) == licenseId && it.get("recordId").text() == recordId } ?: throw forbidden
            val host = exchange.requestHeaders.getFirst("Host")
            mapOf(
                "chapters" to chapters.mapIndexed { i, c ->
                    chapterOf(i, c) + mapOf("url" to "http://$host/media/$userId/$recordId/${i + 1}", "key" to findawaySession("$userId/$contentId"))
                },
                "token" to newToken()
            )
        }
        else -> throw notFound
    }
}

/** A chapter as the API gives it: its file is a WAV of the chapter's seconds at 8 kHz, 16 bits. */
private fun chapterOf(index: Int, chapter: FindawayChapter) = mapOf(
    "part" to 0, "chapter" to index + 1, "duration" to chapter.seconds * 1000L,
    "size" to 44L + 16_000L * chapter.seconds, "downloadStatus" to "NOT_DOWNLOADED"
)

private fun LibraryServer.findawayLoans(userId: String): List<JsonObject> =
    data.getAsJsonObject("loans")?.getAsJsonArray(userId)?.map { it.asJsonObject }
        ?.filter { it.get("format").text().uppercase().startsWith("FINDAWAY") }.orEmpty()

private fun LibraryServer.contentOf(recordId: String): String =
    data.getAsJsonObject("findaway")?.getAsJsonObject(recordId)?.get("contentId").text()

private fun LibraryServer.chaptersOf(recordId: String): List<FindawayChapter> =
    data.getAsJsonObject("media")?.getAsJsonObject(recordId)?.getAsJsonArray("chapters")
        ?.map { it.asJsonObject.let { c -> FindawayChapter(c.get("title").text(), c.get("seconds").asInt) } }.orEmpty()

private fun licenseOf(loan: JsonObject): String = "lic-" + loan.get("checkoutId").text()

/** The user's Findaway session key (the same on every start). */
private fun findawaySession(userId: String): String =
    MessageDigest.getInstance("SHA-256").digest("savia-findaway:$userId".toByteArray()).take(16).joinToString("") { "%02x".format(it) }
