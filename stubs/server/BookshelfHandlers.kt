// Part of the library server stand-in (see LibraryServer.kt): the bookshelf's calls (loans, return,
// renew, download address, problem reports, holds) and the files and pages its loans open.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

private const val DAY = 86_400_000L

/**
 * Loans live in library.json under "loans" by user id, holds under "holds". A loan's pages and
 * file are served under /content/ to whoever has its token, as the library's content server does.
 */
fun LibraryServer.registerBookshelfHandlers() {
    handle("getLoans") { call -> userList(call, "loans").map { loanAnswer(it.asJsonObject, call.host) } }
    handle("returnLoan") { call ->
        val loans = userList(call, "loans")
        loans.remove(loan(loans, call.string("loanId")))
        null
    }
    // One renewal per loan: 14 more days, and then it is no longer renewable.
    handle("renewLoan") { call ->
        val loan = loan(userList(call, "loans"), call.string("loanId"))
        if (loan.get("renewable")?.asBoolean != true) {
            throw LibraryServer.HttpError(409, LibraryServer.krs("KRS-10", "This loan cannot be renewed any more."))
        }
        loan.addProperty("expirationDate", loan.get("expirationDate").asLong + 14 * DAY)
        loan.addProperty("renewable", false)
        loanAnswer(loan, call.host)
    }
    handle("getDownloadUrl") { call ->
        val recordId = call.string("recordId")
        val loan = userList(call, "loans").map { it.asJsonObject }.firstOrNull { it.get("recordId").text() == recordId }
            ?: throw LibraryServer.HttpError(404, LibraryServer.krs("KRS-11", "This title is not on loan."))
        if (loan.get("format").text() !in FILES || loan.get("streaming")?.asBoolean == true) {
            throw LibraryServer.HttpError(409, LibraryServer.krs("KRS-12", "This title can only be read online."))
        }
        "http://${call.host}/content/files/$recordId?token=${loan.get("token").text()}"
    }
    handle("reportProblem") { call ->
        val user = call.user()
        if (call.string("subject").isBlank() || call.string("message").isBlank()) {
            throw LibraryServer.HttpError(400, LibraryServer.error("subject_and_message_required"))
        }
        val reports = data.getAsJsonArray("reports") ?: JsonArray().also { data.add("reports", it) }
        reports.add(JsonObject().apply {
            addProperty("userId", user.get("userId").text())
            listOf("recordId", "subject", "message").forEach { addProperty(it, call.string(it)) }
        })
        null
    }
    handle("getHolds") { call -> userList(call, "holds") }
    serveRaw("/content/") { exchange ->
        val token = exchange.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("token=") }?.substringAfter('=')
        val (type, bytes) = synchronized(this) { content(exchange.requestURI.path, token.orEmpty()) }
            ?: ("application/json" to """{"error":"invalid_token"}""".toByteArray())
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(if (type == "application/json") 403 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** The signed-in user's array under [key], made empty when there is none. */
private fun userList(call: LibraryServer.Call, key: String): JsonArray {
    val byUser = call.server.data.getAsJsonObject(key)
    val userId = call.user().get("userId").text()
    return byUser.getAsJsonArray(userId) ?: JsonArray().also { byUser.add(userId, it) }
}

private fun loan(loans: JsonArray, loanId: String): JsonObject =
    loans.map { it.asJsonObject }.firstOrNull { it.get("loanId").text() == loanId }
        ?: throw LibraryServer.HttpError(404, LibraryServer.krs("KRS-11", "This loan does not exist."))

private val FILES = setOf("EPUB", "PDF")

/** The loan with the addresses of its pages on this host: the HTML, web or reader page. */
private fun loanAnswer(loan: JsonObject, host: String): JsonObject = loan.deepCopy().apply {
    val page = "http://$host/content/reader/${get("recordId").text()}?token=${get("token").text()}"
    when (get("format").text()) {
        "HTML" -> addProperty("htmlUrl", page)
        "EPUB", "PDF" -> addProperty("url", page)
        else -> addProperty("webUrl", page)
    }
    if (get("sample")?.asBoolean == true) addProperty("webUrl", page)
}

/**
 * /content/reader/<record>: the book's page; /content/files/<record>: its file. Null for a token
 * that opens no loan of that record.
 */
private fun LibraryServer.content(path: String, token: String): Pair<String, ByteArray>? {
    val recordId = path.substringAfterLast('/')
    val loan = data.getAsJsonObject("loans").entrySet().flatMap { it.value.asJsonArray }.map { it.asJsonObject }
        .firstOrNull { it.get("recordId").text() == recordId && it.get("token").text() == token } ?: return null
    val title = loan.get("title").text()
    return when {
        path.startsWith("/content/reader/") -> "text/html; charset=utf-8" to
            "<html><head><title>$title</title></head><body><h1>$title</h1><p>${loan.get("author").text()}</p></body></html>".toByteArray()
        loan.get("format").text() == "PDF" -> "application/pdf" to "%PDF-1.4\n% $title\n%%EOF\n".toByteArray()
        else -> "application/epub+zip" to epub(title)
    }
}

private fun epub(title: String): ByteArray = ByteArrayOutputStream().also { bytes ->
    ZipOutputStream(bytes).use { zip ->
        zip.putNextEntry(ZipEntry("mimetype"))
        zip.write("application/epub+zip".toByteArray())
        zip.putNextEntry(ZipEntry("OEBPS/book.xhtml"))
        zip.write("<html><body><h1>$title</h1></body></html>".toByteArray())
    }
}.toByteArray()
