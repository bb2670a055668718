// Part of the library server stand-in (see LibraryServer.kt): the library's information pages,
// the user's reading statistics and user lists.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The information pages under /info/, by name: title and text. */
private val INFO_PAGES = mapOf(
    "terms" to ("Terms of use" to "Borrowing is free for members. A loan lasts 21 days and may be renewed once."),
    "privacy" to ("Privacy policy" to "The library keeps your loans only while they last and shares them with no one."),
    "accessibility" to ("Accessibility" to "The library's site follows WCAG 2.1 AA. Write to us about any barrier you find."),
    "app-privacy" to ("App privacy" to "The app keeps your session and downloads on this device only."),
    "create-account" to ("Create an account" to "<form>Name <input name='name'> E-mail <input name='email'> <button>Sign up</button></form>"),
    "forgot-password" to ("Forgot your password?" to "<form>E-mail <input name='email'> <button>Send me a link</button></form>"),
    "maintenance" to ("Maintenance" to "The library's site is under maintenance. Please come back later.")
)

/**
 * /info/<page>: the information pages as plain HTML (404 for others); /info/<name>.pdf a one-page
 * PDF. getReadingStats: the user's readings (library.json "statistics") and their totals.
 * getUserLists, createUserList, addRecordToList, deleteRecordFromList: the signed-in user's
 * lists (library.json "lists", each with numbered entries), changed in memory; getFollowedLists:
 * the lists whose "followers" name the user.
 */
fun LibraryServer.registerWebHandlers() {
    serveRaw("/info/") { exchange ->
        val name = exchange.requestURI.path.removePrefix("/info/")
        val page = INFO_PAGES[name]
        val (type, body) = when {
            name.endsWith(".pdf") -> "application/pdf" to PDF
            page != null -> "text/html; charset=utf-8" to
                "<html><head><title>${page.first}</title></head><body><h1>${page.first}</h1><p>${page.second}</p></body></html>"
            else -> "text/html; charset=utf-8" to "<html><body><h1>Not found</h1></body></html>"
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(if (page != null || name.endsWith(".pdf")) 200 else 404, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    handle("getReadingStats") { call ->
        val items = data.getAsJsonObject("statistics")?.getAsJsonArray(call.user().get("userId").text()) ?: JsonArray()
        val readings = items.map { it.asJsonObject }
        mapOf(
            "records" to readings.size,
            "pages" to readings.sumOf { it.get("pageCount")?.asInt ?: 0 },
            "totalTime" to readings.sumOf { it.get("timeRead")?.asLong ?: 0L },
            "items" to items
        )
    }
    handle("getUserLists") { call -> listsOf(call) }
    handle("getFollowedLists") { call ->
        val userId = call.user().get("userId").text()
        data.getAsJsonArray("lists").map { it.asJsonObject }.filter { list -> list.getAsJsonArray("followers")?.any { it.text() == userId } == true }
    }
    handle("createUserList") { call ->
        val name = call.string("name").trim()
        if (name.isEmpty()) throw LibraryServer.HttpError(400, mapOf("error" to "bad_request", "message" to "The list has no name."))
        val lists = data.getAsJsonArray("lists")
        JsonObject().apply {
            addProperty("id", (lists.maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 0) + 1)
            addProperty("name", name)
            addProperty("description", call.string("description"))
            addProperty("ownerId", call.user().get("userId").text())
            addProperty("isPublic", call.args.get("isPublic")?.asBoolean ?: false)
            add("items", JsonArray())
        }.also { lists.add(it) }
    }
    handle("addRecordToList") { call ->
        val list = ownList(call)
        val recordId = call.string("recordId")
        val entries = list.getAsJsonArray("items")
        val entry = entries.map { it.asJsonObject }.firstOrNull { it.get("recordId").text() == recordId }
            ?: JsonObject().apply {
                addProperty("id", (entries.maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 0) + 1)
                addProperty("recordId", recordId)
            }.also { entries.add(it) }
        mapOf("listId" to list.get("id").asInt, "recordId" to recordId, "success" to true, "item" to entry)
    }
    handle("deleteRecordFromList") { call ->
        val list = ownList(call)
        val entryId = call.args.get("recordId")?.asInt
        val entries = list.getAsJsonArray("items")
        val entry = entries.map { it.asJsonObject }.firstOrNull { it.get("id").asInt == entryId }
            ?: throw LibraryServer.HttpError(404, LibraryServer.error("no entry $entryId in list ${list.get("id")}"))
        entries.remove(entry)
        mapOf("listId" to list.get("id").asInt, "recordId" to entry.get("recordId").text(), "success" to true, "item" to entry)
    }
}

private fun LibraryServer.listsOf(call: LibraryServer.Call): List<JsonObject> {
    val userId = call.user().get("userId").text()
    return data.getAsJsonArray("lists").map { it.asJsonObject }.filter { it.get("ownerId").text() == userId }
}

/** The signed-in user's list named by the call's listId (404: none of theirs). */
private fun LibraryServer.ownList(call: LibraryServer.Call): JsonObject {
    val listId = call.args.get("listId")?.asInt
    return listsOf(call).firstOrNull { it.get("id").asInt == listId }
        ?: throw LibraryServer.HttpError(404, LibraryServer.error("unknown list $listId"))
}

private const val PDF = "%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n" +
    "2 0 obj <</Type/Pages/Kids[3 0 R]/Count 1>> endobj\n3 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>> endobj\n" +
    "trailer <</Root 1 0 R>>\n%%EOF\n"
