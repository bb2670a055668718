// Part of the library server stand-in (see LibraryServer.kt): the record screen's calls (details,
// reviews, loans, favourites, authors), the text of a book on loan, and translations.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

private const val DAY = 86_400_000L

/** The catalogue's formats as loans name them, with their format ids. */
private val LOAN_FORMATS = mapOf("ebook" to ("EPUB" to 1), "html" to ("HTML" to 3), "scorm" to ("SCORM" to 5), "audio" to ("AUDIO" to 6), "video" to ("VIDEO" to 7))

/**
 * A record is its "catalogue" entry or the loan it came with, completed by library.json's
 * "records" (its other data, copies, reviews, related records and chapters). Loans go to "loans" by
 * user, favourites to "favorites" and followed authors to "followedAuthors", as the bookshelf's
 * and other calls read them. Translations go word by word through "glossary".
 */
fun LibraryServer.registerRecordHandlers() {
    handle("getRecordDetails") { call ->
        val id = call.string("recordId")
        val record = record(id) ?: throw LibraryServer.HttpError(404, LibraryServer.krs("KRS-14", "This record is not in the catalogue."))
        val user = call.user().get("userId").text()
        val reviews = record.getAsJsonArray("reviews")?.map { it.asJsonObject.get("rating")?.asInt ?: 0 }?.filter { it > 0 }.orEmpty()
        mapOf(
            "recordId" to id, "title" to record.get("title").text(), "author" to record.get("author").text(),
            "subtitle" to record.get("subtitle").text(), "description" to record.get("description").text(),
            "coverUrl" to record.get("coverUrl")?.text(), "formats" to listOf(record.get("format").text()),
            "available" to (copiesLeft(id, record) > 0), "publisher" to record.get("publisher").text(),
            "language" to record.get("language").text(), "isbn" to record.get("isbn").text(),
            "subjects" to (record.get("subjects") ?: JsonArray()), "related" to (record.get("related") ?: JsonArray()),
            "rating" to if (reviews.isEmpty()) 0.0 else reviews.average(), "ratingCount" to reviews.size,
            "url" to "http://${call.host}/opac/records/$id", "loan" to userArray(user, "loans").objects().firstOrNull { it.get("recordId").text() == id },
            "favorite" to userArray(user, "favorites").any { it.text() == id }
        )
    }
    handle("getComments") { call -> record(call.string("recordId"))?.getAsJsonArray("reviews") ?: JsonArray() }
    handle("postComment") { call ->
        val user = call.user()
        val id = call.string("recordId")
        record(id) ?: throw LibraryServer.HttpError(404, LibraryServer.krs("KRS-14", "This record is not in the catalogue."))
        val comment = JsonObject().apply {
            addProperty("id", "c" + newToken().take(8))
            addProperty("recordId", id)
            addProperty("author", user.get("displayName").text())
            listOf("text", "type", "source").forEach { addProperty(it, call.string(it)) }
            add("rating", call.args.get("rating"))
            add("timestamp", call.args.get("timestamp"))
        }
        extra(id).getAsJsonArray("reviews")?.add(comment) ?: extra(id).add("reviews", JsonArray().apply { add(comment) })
        comment
    }
    // A new loan of an ebook, read online: refused (success false) when the user has it already
    // or no copy is free.
    handle("checkout") { call ->
        val user = call.user().get("userId").text()
        val id = call.string("recordId")
        val record = record(id) ?: throw LibraryServer.HttpError(404, LibraryServer.krs("KRS-14", "This record is not in the catalogue."))
        val loans = userArray(user, "loans")
        when {
            loans.objects().any { it.get("recordId").text() == id } -> result(false, "KRS-20", "You already have this title on loan.")
            copiesLeft(id, record) <= 0 -> result(false, "KRS-21", "All copies are on loan. You can place a hold.")
            else -> {
                val checkoutId = 6000 + data.getAsJsonObject("loans").entrySet().sumOf { it.value.asJsonArray.size() } + 1
                val now = System.currentTimeMillis()
                loans.add(JsonObject().apply {
                    addProperty("loanId", "L$checkoutId")
                    addProperty("checkoutId", checkoutId)
                    addProperty("recordId", id)
                    listOf("title", "author", "coverUrl").forEach { addProperty(it, record.get(it).text()) }
                    val format = record.get("format").text().lowercase()
                    addProperty("format", LOAN_FORMATS[format]?.first ?: format.uppercase())
                    addProperty("formatId", LOAN_FORMATS[format]?.second ?: 0)
                    addProperty("source", "OCS")
                    addProperty("checkoutDate", now)
                    addProperty("expirationDate", now + 21 * DAY)
                    addProperty("renewable", true)
                    addProperty("streaming", true)
                    addProperty("token", "tk-L$checkoutId")
                })
                result(true, null, null)
            }
        }
    }
    handle("addFavorite") { call -> favorites(call, add = true) }
    handle("deleteFavorite") { call -> favorites(call, add = false) }
    handle("getAuthors") { call ->
        val record = record(call.string("recordId")) ?: return@handle emptyList<Any>()
        val followed = userArray(call.user().get("userId").text(), "followedAuthors").map { it.text() }
        val authorId = record.get("authorId").text().ifEmpty { return@handle emptyList<Any>() }
        listOf(mapOf("id" to authorId, "name" to record.get("author").text(), "followed" to (authorId in followed)))
    }
    handle("followAuthors") { call ->
        val followed = userArray(call.user().get("userId").text(), "followedAuthors")
        call.args.getAsJsonArray("authorIds")?.filter { id -> followed.none { it.text() == id.text() } }?.forEach { followed.add(it) }
        authors(followed)
    }
    handle("getJalroDex") { call -> authors(userArray(call.user().get("userId").text(), "followedAuthors")) }
    // The text of a book, for the user who has it on loan (and the loan's token, when given).
    handle("getBookText") { call ->
        val user = call.user().get("userId").text()
        val id = call.string("recordId")
        val loan = userArray(user, "loans").objects().firstOrNull { it.get("recordId").text() == id }
            ?: throw LibraryServer.HttpError(403, LibraryServer.krs("KRS-11", "This title is not on loan."))
        if (call.string("token").isNotEmpty() && call.string("token") != loan.get("token").text()) {
            throw LibraryServer.HttpError(403, LibraryServer.error("invalid_token"))
        }
        val chapters = record(id)?.getAsJsonArray("chapters")
            ?: throw LibraryServer.HttpError(404, LibraryServer.krs("KRS-13", "This title cannot be read in the app."))
        mapOf("recordId" to id, "title" to loan.get("title").text(), "chapters" to chapters,
            "favorite" to userArray(user, "favorites").any { it.text() == id })
    }
    handle("translate") { call ->
        call.user()
        val text = call.string("text")
        val language = call.string("language")
        val words = data.getAsJsonObject("glossary")?.getAsJsonObject(language)
        val translation = Regex("\\p{L}+").replace(text) { match ->
            val word = words?.get(match.value.lowercase())?.text() ?: match.value
            if (match.value.first().isUpperCase()) word.replaceFirstChar { it.uppercase() } else word
        }
        mapOf("text" to text, "language" to language, "title" to text, "translation" to translation)
    }
}

/** The record [id]: its catalogue entry or loan, with its "records" data over it; null when unknown. */
private fun LibraryServer.record(id: String): JsonObject? {
    val base = data.getAsJsonArray("catalogue")?.objects()?.firstOrNull { it.get("recordId").text() == id }
        ?: data.getAsJsonObject("loans").entrySet().flatMap { it.value.asJsonArray.objects() }.firstOrNull { it.get("recordId").text() == id }
    val extra = data.getAsJsonObject("records")?.getAsJsonObject(id)
    if (base == null && extra == null) return null
    return JsonObject().apply { listOfNotNull(base, extra).forEach { part -> part.entrySet().forEach { add(it.key, it.value) } } }
}

/** The record's own "records" entry, made when it has none (for the reviews written on it). */
private fun LibraryServer.extra(id: String): JsonObject {
    val records = data.getAsJsonObject("records") ?: JsonObject().also { data.add("records", it) }
    return records.getAsJsonObject(id) ?: JsonObject().also { records.add(id, it) }
}

/** Copies not on loan: "copies" (1 when not given) less the loans of it. */
private fun LibraryServer.copiesLeft(id: String, record: JsonObject): Int =
    (record.get("copies")?.asInt ?: 1) -
        data.getAsJsonObject("loans").entrySet().sumOf { loans -> loans.value.asJsonArray.objects().count { it.get("recordId").text() == id } }

/** [userId]'s array under [key], made empty when there is none. */
private fun LibraryServer.userArray(userId: String, key: String): JsonArray {
    val byUser = data.getAsJsonObject(key) ?: JsonObject().also { data.add(key, it) }
    return byUser.getAsJsonArray(userId) ?: JsonArray().also { byUser.add(userId, it) }
}

private fun LibraryServer.favorites(call: LibraryServer.Call, add: Boolean): List<Map<String, Any?>> {
    val favorites = userArray(call.user().get("userId").text(), "favorites")
    val id = call.string("recordId")
    favorites.removeAll { it.text() == id }
    if (add) favorites.add(id)
    return favorites.map { favorite ->
        val record = record(favorite.text())
        mapOf("recordId" to favorite.text(), "title" to record?.get("title").text(), "coverUrl" to record?.get("coverUrl")?.text())
    }
}

/** The followed authors, named as their records name them. */
private fun LibraryServer.authors(ids: JsonArray): List<Map<String, Any>> {
    val records = data.getAsJsonObject("records")?.keySet()?.mapNotNull { record(it) }.orEmpty()
    return ids.map { id ->
        val name = records.firstOrNull { it.get("authorId").text() == id.text() }?.get("author").text()
        mapOf("id" to id.text(), "name" to name, "followed" to true)
    }
}

private fun result(success: Boolean, code: String?, message: String?) = mapOf("success" to success, "code" to code, "message" to message)

private fun JsonArray.objects(): List<JsonObject> = map(JsonElement::getAsJsonObject)
