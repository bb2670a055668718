// Stand-in for the library's server, which cannot be had here: the BASE_URL api (auth/v3) and the
// library's OPAC api (/opac/api/v2: token, login, refresh, and one POST per ReaderApi method the
// app calls). JDK HttpServer + Gson, data from library.json, state in memory only.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The library server. Each ReaderApi method the app calls is a handler (see [handle]); a feature
 * that needs another call adds its handler in its own file and one register line in init.
 * Errors are answered as the real server does: 401 with {"code":"KRS-n","message":...} for a
 * refused sign-in or session, 401 {"error":"invalid_token"} for a missing or expired token.
 */
class LibraryServer(val data: JsonObject, port: Int = DEFAULT_PORT) {

    /** What a handler is given: the method, its named arguments, and who asks (null: nobody signed in). */
    class Call(val server: LibraryServer, val method: String, val args: JsonObject, val userId: String?, val host: String) {
        /** The signed-in user's record; without a session the answer is 401 (the app then renews it). */
        fun user(): JsonObject = userId?.let { server.user(it) } ?: throw HttpError(401, error("invalid_session"))

        fun string(name: String): String = args.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    }

    fun interface Handler {
        fun handle(call: Call): Any?
    }

    /** Ends a call with [status] and [body] (any object, sent as JSON). */
    class HttpError(val status: Int, val body: Any) : RuntimeException(body.toString())

    /** A request as the server saw it, for tests: path, method, headers (lower-case names), body. */
    data class Seen(val path: String, val method: String, val headers: Map<String, String>, val body: String)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val handlers = ConcurrentHashMap<String, Handler>()
    private val openMethods = ConcurrentHashMap.newKeySet<String>()
    private val random = SecureRandom()

    /** Client-credential tokens -> expiry (ms); auth/v3 tokens -> user; sessions -> user. */
    val accessTokens = ConcurrentHashMap<String, Long>()
    val apiTokens = ConcurrentHashMap<String, String>()
    val sessions = ConcurrentHashMap<String, String>()
    val loginTokens = ConcurrentHashMap<String, String>()
    val refreshTokens = ConcurrentHashMap<String, String>()
    val seen = CopyOnWriteArrayList<Seen>()

    /** Lifetime of new access tokens, in seconds. */
    @Volatile
    var tokenLifetime = 3600L

    val port: Int get() = http.address.port
    val url: String get() = "http://localhost:$port"

    init {
        registerSessionHandlers()
        registerAccountHandlers()
        registerCatalogHandlers()
        registerMediaHandlers()
        registerEventsHandlers()
        registerBookshelfHandlers()
        registerWebHandlers()
        registerFindawayHandlers()
        registerSearchHandlers()
        registerSectionsHandlers()
        registerLearningHandlers()
        registerRecordHandlers()
        http.createContext("/") { exchange -> serve(exchange) }
        http.executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "library-server").apply { isDaemon = true } }
    }

    /** Answers [method] (POST /opac/api/v2/<method>); [open] methods need no token. */
    fun handle(method: String, open: Boolean = false, handler: Handler) {
        handlers[method] = handler
        if (open) openMethods.add(method) else openMethods.remove(method)
    }

    /** Serves raw bytes (media files) under [prefix]; [handler] answers the exchange itself. */
    fun serveRaw(prefix: String, handler: (HttpExchange) -> Unit) {
        http.createContext(prefix) { exchange ->
            seen.add(Seen(exchange.requestURI.path, exchange.requestMethod, emptyMap(), ""))
            handler(exchange)
        }
    }

    fun start(): LibraryServer = apply { http.start() }

    fun stop() = http.stop(0)

    fun user(userId: String): JsonObject? =
        data.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("userId").asString == userId }

    fun newToken(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** The requests seen on [path] (e.g. "/opac/api/v2/login"). */
    fun seen(path: String): List<Seen> = seen.filter { it.path == path }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
        seen.add(Seen(path, exchange.requestMethod, headers, body))
        if (seen.size > 500) seen.removeAt(0)
        try {
            val answer = synchronized(this) { route(path, exchange, body, headers) }
            if (answer == null) reply(exchange, 204, null) else reply(exchange, 200, answer)
        } catch (e: HttpError) {
            reply(exchange, e.status, e.body)
        } catch (e: Exception) {
            reply(exchange, 500, error(e.toString()))
        }
    }

    private fun route(path: String, exchange: HttpExchange, body: String, headers: Map<String, String>): Any? {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        return when {
            path.endsWith("/auth/v3") -> apiToken(json(body))
            path.endsWith(OPAC + "token") -> clientToken(headers, body)
            path.endsWith(OPAC + "login/external/refresh") -> refreshLoginToken(query["refresh_token"].orEmpty())
            path.contains(OPAC) -> rpc(path.substringAfter(OPAC), json(body), headers, exchange)
            else -> throw HttpError(404, error("not found: $path"))
        }
    }

    private fun rpc(method: String, args: JsonObject, headers: Map<String, String>, exchange: HttpExchange): Any? {
        val handler = handlers[method] ?: throw HttpError(404, error("unknown method $method"))
        if (method !in openMethods) {
            val bearer = headers["authorization"].orEmpty().removePrefix("Bearer ").trim()
            if ((accessTokens[bearer] ?: 0L) < System.currentTimeMillis()) throw HttpError(401, error("invalid_token"))
            val oauth = headers["oauth-token"]
            if (oauth != null && !loginTokens.containsKey(oauth)) throw HttpError(401, krs("KRS-3", "The sign-in has expired."))
        }
        val host = headers["host"] ?: "localhost:$port"
        val call = Call(this, method, args, userOf(headers), host)
        val answer = handler.handle(call)
        (answer as? Cookies)?.let { cookies ->
            cookies.values.forEach { exchange.responseHeaders.add("Set-Cookie", it) }
            return cookies.answer
        }
        return answer
    }

    /** An answer that also sets cookies. */
    class Cookies(val answer: Any?, val values: List<String>)

    /** Who asks: the session cookie, else (BASE_URL api) the Api-Token. */
    private fun userOf(headers: Map<String, String>): String? {
        val cookies = headers["cookie"].orEmpty().split(';').map { it.trim() }
            .filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
        return cookies[SESSION_COOKIE]?.let { sessions[it] } ?: headers["api-token"]?.let { apiTokens[it] }
    }

    /** POST /opac/api/v2/token: Basic <client id>:<library id>, grant_type=client_credentials. */
    private fun clientToken(headers: Map<String, String>, body: String): Any {
        val basic = headers["authorization"].orEmpty().removePrefix("Basic ").trim()
        val credentials = runCatching { String(java.util.Base64.getDecoder().decode(basic)) }.getOrDefault("")
        val client = credentials.substringBefore(':')
        val libraryId = credentials.substringAfter(':', "")
        val known = data.getAsJsonArray("libraries").any { it.asJsonObject.get("libraryId").asString == libraryId }
        if (client !in CLIENTS || !known || !body.contains("grant_type=client_credentials")) {
            throw HttpError(401, error("invalid_client"))
        }
        val token = newToken()
        accessTokens[token] = System.currentTimeMillis() + tokenLifetime * 1000
        return mapOf("access_token" to token, "token_type" to "bearer", "expires_in" to tokenLifetime)
    }

    /** POST auth/v3 {libraryId, userId, password}: the user's token for the BASE_URL api. */
    private fun apiToken(args: JsonObject): Any {
        val user = user(args.get("userId")?.asString.orEmpty())
        if (user == null || user.get("password").asString != args.get("password")?.asString) {
            throw HttpError(401, error("invalid_grant"))
        }
        val token = newToken()
        apiTokens[token] = user.get("userId").asString
        return mapOf("token" to token, "expiration" to System.currentTimeMillis() + tokenLifetime * 1000)
    }

    /** A new OAuth login token for [userId] (what an external sign-in hands out). */
    fun issueLoginToken(userId: String): Map<String, Any> {
        val access = newToken()
        val refresh = newToken()
        loginTokens[access] = userId
        refreshTokens[refresh] = userId
        return mapOf("tokenType" to "bearer", "accessToken" to access, "expiresIn" to tokenLifetime, "refreshToken" to refresh)
    }

    private fun refreshLoginToken(refreshToken: String): Any {
        val userId = refreshTokens.remove(refreshToken) ?: throw HttpError(400, krs("KRS-3", "The sign-in has expired."))
        return issueLoginToken(userId)
    }

    private fun reply(exchange: HttpExchange, status: Int, answer: Any?) {
        // the data names the default address; each answer names this server's own
        val bytes = answer?.let { gson.toJson(it).replace("http://localhost:$DEFAULT_PORT", url).toByteArray() }
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1L)
        exchange.responseBody.use { out -> bytes?.let { out.write(it) } }
    }

    private fun json(body: String): JsonObject =
        runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull() ?: JsonObject()

    companion object {
        const val DEFAULT_PORT = 8089
        const val OPAC = "/opac/api/v2/"
        const val SESSION_COOKIE = "OPACSESSION"
        private val CLIENTS = setOf("app", "and")
        val gson: Gson = GsonBuilder().serializeNulls().create()

        fun error(code: String) = mapOf("error" to code)

        fun krs(code: String, message: String) = mapOf("code" to code, "message" to message)

        /** library.json from [file], else the one on the class path (stubs/server/library.json). */
        @JvmStatic
        fun loadData(file: String? = null): JsonObject {
            val reader = file?.let { File(it).reader() }
                ?: InputStreamReader(LibraryServer::class.java.getResourceAsStream("/server/library.json")!!)
            return reader.use { gson.fromJson(it, JsonObject::class.java) }
        }

        /** Starts a server with the stored data on [port] (0: any free port); see [LibraryServer.port]. */
        @JvmStatic
        fun start(port: Int): LibraryServer = LibraryServer(loadData(), port).start()

        /** `server.LibraryServer [port] [library.json]`: serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = LibraryServer(loadData(args.getOrNull(1)), args.getOrNull(0)?.toInt() ?: DEFAULT_PORT).start()
            println("Library server on ${server.url}")
            Thread.currentThread().join()
        }
    }
}

/** JSON element helpers for handlers. */
fun JsonElement?.text(): String = if (this == null || isJsonNull) "" else asString
