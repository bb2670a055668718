// Part of the library server stand-in (see LibraryServer.kt): the user's account, photo, devices,
// groups and guests.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The account screen's calls. Each acts on the signed-in user; a userId argument naming someone
 * else is refused (403), as the real server does.
 */
fun LibraryServer.registerAccountHandlers() {
    handle("updateProfileField") { call ->
        val user = call.user()
        val field = call.string("field")
        val value = call.string("value")
        when (field) {
            "displayName" -> if (value.isBlank()) throw badRequest("The name is empty.")
            "email" -> if (!value.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw badRequest("The e-mail is not valid.")
            "password" -> if (value.length < 8) throw badRequest("The password is too short.") else user.remove("mustChangePassword")
            else -> throw badRequest("Unknown field $field.")
        }
        user.addProperty(field, value)
        null
    }
    handle("getUserPicture") { call -> picture(ownUser(call)) }
    handle("updatePatronUserPicture") { call ->
        val user = ownUser(call)
        val content = call.string("content")
        if (content.isEmpty()) throw badRequest("No picture.")
        user.addProperty("picture", content)
        picture(user)
    }
    handle("deletePatronUserPicture") { call ->
        ownUser(call).remove("picture")
        null
    }
    handle("deleteAccount") { call ->
        val user = ownUser(call)
        data.getAsJsonArray("users").remove(user)
        sessions.values.removeAll { it == call.userId }
        null
    }
    handle("getActivatedDevices") { call -> userList("devices", ownUser(call)) }
    handle("deactivateDevice") { call ->
        val user = call.user()
        val wanted = call.args.getAsJsonObject("device")
        val device = userList("devices", user).map { it.asJsonObject }
            .firstOrNull { it.get("id").text() == wanted?.get("id").text() }
            ?: throw LibraryServer.HttpError(404, LibraryServer.error("unknown device"))
        device.addProperty("active", false)
        device
    }
    handle("getUserGroups") { call -> mapOf("groups" to userList("groups", ownUser(call))) }
    handle("getInvitations") { call -> userList("invitations", call.user()) }
    handle("sendInvitations") { call ->
        val invitations = userList("invitations", call.user())
        val emails = call.args.getAsJsonArray("emails")?.map { it.text() }.orEmpty()
        if (emails.isEmpty()) throw badRequest("No guest.")
        emails.map { email ->
            JsonObject().apply {
                addProperty("id", invitations.size() + 1)
                addProperty("email", email)
                addProperty("status", "SENT")
            }.also { invitations.add(it) }
        }
    }
}

/** The signed-in user, who must be the one the call names (when it names one). */
private fun ownUser(call: LibraryServer.Call): JsonObject {
    val user = call.user()
    val named = call.string("userId")
    if (named.isNotEmpty() && named != user.get("userId").text()) {
        throw LibraryServer.HttpError(403, LibraryServer.error("forbidden"))
    }
    return user
}

private fun picture(user: JsonObject): Map<String, Any?> =
    mapOf("color" to user.get("color")?.text(), "pictureUrl" to null, "content" to user.get("picture")?.text())

/** The user's list under data[key][userId] (kept, and so changed, in memory). */
private fun LibraryServer.userList(key: String, user: JsonObject): JsonArray {
    val byUser = data.getAsJsonObject(key) ?: JsonObject().also { data.add(key, it) }
    val userId = user.get("userId").text()
    return byUser.getAsJsonArray(userId) ?: JsonArray().also { byUser.add(userId, it) }
}

private fun badRequest(message: String) = LibraryServer.HttpError(400, mapOf("error" to "bad_request", "message" to message))
