// Part of the library server stand-in (see LibraryServer.kt): sign-in, session and library calls.
package server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** login (and what AuthInterceptor replays), logout, the library list and configuration, the user. */
fun LibraryServer.registerSessionHandlers() {
    handle("login", open = true) { call -> signIn(call, call.string("username"), call.string("password")) }
    handle("loginWithLibraryCard", open = true) { call -> signIn(call, call.string("card"), call.string("pin")) }
    handle("logout") { call ->
        sessions.values.removeAll { it == call.userId }
        null
    }
    handle("getClientLibraries", open = true) { call ->
        val query = call.string("query")
        data.getAsJsonArray("libraries").map { it.asJsonObject.deepCopy() }
            .filter { it.get("name").text().contains(query, ignoreCase = true) }
            .onEach { if (it.get("url").text() == "self") it.addProperty("url", "http://${call.host}") }
    }
    handle("getClientConfiguration") { call ->
        mapOf(
            "clientId" to call.string("clientId"),
            "language" to call.string("language"),
            "version" to call.string("version"),
            "configuration" to data.getAsJsonObject("configuration")
        )
    }
    handle("getUser") { call -> profile(call.user()) }
    handle("getUserProfile") { call -> profile(call.user()) }
    handle("getPatronsInfo") { call ->
        val user = call.user()
        mapOf(
            "userId" to user.get("userId").text(), "name" to user.get("displayName").text(),
            "email" to user.get("email").text(), "card" to user.get("card").text(),
            "libraryId" to user.get("libraryId").text(), "expirationDate" to user.get("expirationDate")?.asLong
        )
    }
}

/**
 * A user name or card with its password opens a session (cookie OPACSESSION, plus the load
 * balancer's AWSALB); a wrong one is KRS-1, a disabled account KRS-2. A user with
 * mustChangePassword is told so until the password is changed.
 */
private fun LibraryServer.signIn(call: LibraryServer.Call, name: String, password: String): Any {
    val user = data.getAsJsonArray("users").map { it.asJsonObject }
        .firstOrNull { it.get("userName").text() == name || it.get("card").text() == name }
    if (user == null || user.get("password").text() != password) {
        throw LibraryServer.HttpError(401, LibraryServer.krs("KRS-1", "Wrong user or password."))
    }
    if (user.get("active")?.asBoolean == false) {
        throw LibraryServer.HttpError(401, LibraryServer.krs("KRS-2", "This account has been disabled."))
    }
    val session = newToken()
    sessions[session] = user.get("userId").text()
    val expires = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(System.currentTimeMillis() + 7 * 86_400_000L))
    val answer = profile(user) + mapOf("locale" to "en", "sessionId" to session,
        "mustChangePassword" to (user.get("mustChangePassword")?.asBoolean == true))
    return LibraryServer.Cookies(answer, listOf(
        "${LibraryServer.SESSION_COOKIE}=$session; Path=/; HttpOnly",
        "AWSALB=${newToken().take(16)}; Expires=$expires; Path=/"
    ))
}

private fun profile(user: JsonObject): Map<String, Any?> = mapOf(
    "userId" to user.get("userId").text(),
    "userName" to user.get("userName").text(),
    "displayName" to user.get("displayName").text(),
    "email" to user.get("email").text(),
    "card" to user.get("card").text(),
    "profileUrl" to user.get("profileUrl").text()
)
