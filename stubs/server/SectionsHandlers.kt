// Part of the library server stand-in (see LibraryServer.kt): the More tab's list sections.
package server

import com.google.gson.JsonArray

/** The signed-in user's history, notifications, challenges, badges and purchase suggestions, and a list by id (titles, authors). */
fun LibraryServer.registerSectionsHandlers() {
    fun mine(call: LibraryServer.Call, key: String): JsonArray =
        data.getAsJsonObject(key)?.getAsJsonArray(call.user().get("userId").asString) ?: JsonArray()
    handle("getUserHistoryList") { call -> mine(call, "history") }
    handle("getNotifications") { call -> mine(call, "notifications") }
    handle("markNotificationsRead") { call ->
        val ids = call.args.getAsJsonArray("ids").map { it.asString }
        mine(call, "notifications").map { it.asJsonObject }.filter { it.get("id").asString in ids }.forEach { it.addProperty("read", true) }
        true
    }
    handle("setNotificationsEnabled") { call -> call.user().addProperty("notifications", call.args.get("enabled").asBoolean) }
    handle("getChallenges") { call -> mine(call, "challenges") }
    handle("getBadges") { call -> mine(call, "badges") }
    handle("getPurchaseSuggestions") { call -> mine(call, "purchaseSuggestions") }
    handle("getList") { call ->
        call.user()
        val list = data.getAsJsonArray("lists").map { it.asJsonObject }
            .firstOrNull { it.get("id").asInt == call.args.get("listId").asInt }
            ?: throw LibraryServer.HttpError(404, LibraryServer.error("no such list"))
        val known = (data.getAsJsonArray("catalogue") + data.getAsJsonObject("loans").entrySet().flatMap { it.value.asJsonArray }).map { it.asJsonObject }
        list.deepCopy().apply {
            getAsJsonArray("items").map { it.asJsonObject }.forEach { item ->
                val id = item.get("recordId").asString
                (known.firstOrNull { it.get("recordId").asString == id } ?: data.getAsJsonObject("media").getAsJsonObject(id))
                    ?.let { item.addProperty("title", it.get("title").text()); item.addProperty("author", it.get("author").text()) }
            }
        }
    }
}
