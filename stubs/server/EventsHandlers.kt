// Part of the library server stand-in (see LibraryServer.kt): the events calendar, book club
// addresses and the catalogue search the events screen asks for.
package server

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

/**
 * getEvents: library.json's events, each placed [dayOffset] days from the server's today at its
 * "time" for "minutes" (no time: all day), so the calendar always has today's events.
 * getBookClubUrl: a club's page (or, without a club, the clubs' index). getSearchByFilter: the
 * clubs for the LEARNING_EXPERIENCES filter, matching the query ("*": all); otherwise the
 * catalogue (SearchHandlers.kt).
 */
fun LibraryServer.registerEventsHandlers() {
    handle("getEvents") { call ->
        call.user()
        mapOf("events" to data.getAsJsonArray("events").map { event(it.asJsonObject) }, "lastSeenDate" to 0L)
    }
    handle("getBookClubUrl") { call ->
        call.user()
        val id = call.string("bookClubId")
        if (id.isEmpty()) return@handle "http://${call.host}/opac/clubs"
        club(id) ?: throw LibraryServer.HttpError(404, LibraryServer.error("unknown club $id"))
        "http://${call.host}/opac/clubs/$id"
    }
    handle("getSearchByFilter") { call ->
        if (call.string("filter") != "LEARNING_EXPERIENCES") return@handle searchCatalogue(call)
        val query = call.string("query").takeIf { it != "*" }.orEmpty()
        val records = data.getAsJsonArray("clubs").map { it.asJsonObject }
            .filter { it.get("title").text().contains(query, ignoreCase = true) }
            .map { mapOf("id" to it.get("id").text(), "title" to it.get("title").text(), "url" to null) }
        val size = call.args.get("size")?.asInt ?: 20
        val page = call.args.get("page")?.asInt ?: 0
        mapOf("total" to records.size, "page" to page, "records" to records.drop(page * size).take(size))
    }
}

private fun LibraryServer.club(id: String): JsonObject? =
    data.getAsJsonArray("clubs").map { it.asJsonObject }.firstOrNull { it.get("id").text() == id }

private fun event(event: JsonObject): Map<String, Any?> {
    val zone = ZoneId.systemDefault()
    val day = LocalDate.now(zone).plusDays(event.get("dayOffset")?.asLong ?: 0L)
    val time = event.get("time")?.text()?.takeIf { it.isNotEmpty() }?.let { LocalTime.parse(it) }
    val start = day.atTime(time ?: LocalTime.MIDNIGHT).atZone(zone)
    val end = if (time == null) day.plusDays(1).atStartOfDay(zone) else start.plusMinutes(event.get("minutes")?.asLong ?: 60L)
    return mapOf(
        "id" to event.get("id").text(), "title" to event.get("title").text(),
        "description" to event.get("description").text(), "place" to event.get("place").text(),
        "category" to event.get("category").text(), "bookClubId" to event.get("bookClubId")?.text(),
        "startDate" to start.toInstant().toEpochMilli(), "endDate" to end.toInstant().toEpochMilli()
    )
}
