// Part of the library server stand-in (see LibraryServer.kt): the catalogue search and the
// purchase suggestions a search that found nothing sends.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** addPurchaseSuggestion: kept per user (in memory, under "purchaseSuggestions"), answered as stored. */
fun LibraryServer.registerSearchHandlers() {
    handle("addPurchaseSuggestion") { call ->
        val userId = call.user().get("userId").text()
        val all = data.getAsJsonObject("purchaseSuggestions") ?: JsonObject().also { data.add("purchaseSuggestions", it) }
        val mine = all.getAsJsonArray(userId) ?: JsonArray().also { all.add(userId, it) }
        val suggestion = JsonObject().apply {
            addProperty("id", mine.size() + 1)
            addProperty("title", call.string("title"))
            addProperty("author", call.string("author"))
            addProperty("status", "PENDING")
            addProperty("date", System.currentTimeMillis())
        }
        synchronized(mine) { mine.add(suggestion) }
        suggestion
    }
}

/**
 * getSearchByFilter over library.json's catalogue (listed in the order the library added it):
 * the records whose [filter] field ("title", "author", "subject"; empty: any of them or the
 * description) contains the query ("*": all), newest first for sort "recent", a page of them and,
 * with includeFacets, the authors and subjects of all the matches.
 */
fun LibraryServer.searchCatalogue(call: LibraryServer.Call): Map<String, Any?> {
    val query = call.string("query").takeIf { it != "*" }.orEmpty()
    val found = data.getAsJsonArray("catalogue").map { it.asJsonObject }
        .filter { record -> query.isEmpty() || fields(record, call.string("filter")).any { it.contains(query, ignoreCase = true) } }
        .let { if (call.string("sort") == "recent") it.reversed() else it }
    val size = call.args.get("size")?.asInt ?: 20
    val page = call.args.get("page")?.asInt ?: 0
    val facets = if (call.args.get("includeFacets")?.asBoolean != true) emptyMap() else mapOf(
        "author" to found.map { it.get("author").text() }.distinct().sorted(),
        "subject" to found.flatMap(::subjects).distinct().sorted()
    )
    return mapOf("total" to found.size, "page" to page, "records" to found.drop(page * size).take(size).map(::record), "facets" to facets)
}

private fun subjects(record: JsonObject): List<String> = record.getAsJsonArray("subjects")?.map { it.text() }.orEmpty()

private fun fields(record: JsonObject, filter: String): List<String> = when (filter) {
    "title" -> listOf(record.get("title").text())
    "author" -> listOf(record.get("author").text())
    "subject" -> subjects(record)
    else -> listOf(record.get("title").text(), record.get("author").text(), record.get("description").text()) + subjects(record)
}

private fun record(record: JsonObject): Map<String, Any?> = mapOf(
    "id" to record.get("recordId").text(), "title" to record.get("title").text(), "author" to record.get("author").text(),
    "format" to record.get("format").text(), "coverUrl" to record.get("coverUrl").text(),
    "description" to record.get("description").text(), "subjects" to subjects(record)
)
