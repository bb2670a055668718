/*
 * Acts as an OkHttp interceptor that decorates each outgoing request with version, agent, cookie
 * and token headers, renewing expired credentials synchronously before the call is sent. After the
 * call it follows 301/307 redirects with a fresh client. On a 401 from the opac API it fetches a
 * client-credentials token, restores the server session by external login or by replaying the
 * stored login request, and then runs intercept again. Other failures become ResponseException,
 * and successful responses pass through processResponse, which keeps cookies and session state in
 * step. Tokens live in the injected session store, while sessionActive, lastLoginRequest,
 * tokenPending and tokenLock coordinate renewal across calls and threads.
 */
package network

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import network.CookieManagerHelper
import network.UserAgent
import es.velvitro.savia.R
import com.google.gson.Gson
import logging.Logger
import java.io.IOException
import java.net.URLDecoder
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import velvitro.reader.logIn.model.models.LoginToken
import velvitro.reader.main.model.network.response.TokenResponse
import velvitro.reader.main.view.intents.DeactivateUserIntent
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.VelvitroApp
import org.json.JSONException
import org.json.JSONObject
import errors.ErrorMessages
import errors.KrsError
import org.koin.java.KoinJavaComponent
import settings.LanguageSettings
import network.TimeoutConfig
import cl.OtkTokenResponse
import cl.ExternalTokenResponse
import at.ServerTime

/**
 * Adds the session headers to outgoing requests and renews the tokens when the server rejects them.
 */
class AuthInterceptor(private val appContext: Context) : Interceptor {

    /**
     * Content type for the JSON bodies sent to the external login and auth endpoints.
     */
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    private val apiVersion = "5"
    private val appBuild = "5.1.5(5105)"
    /**
     * Set to false by handleError and back to true by processResponse, so after a failed renewal
     * no further 401 renewal is tried until some response is processed normally.
     */
    private var sessionActive = true
    /**
     * The last opac login request seen by addAuthHeaders, replayed after a new token to rebuild
     * the server session; cleared on logout, on a registration DELETE and on every handleError.
     */
    private var lastLoginRequest: Request? = null
    /**
     * Koin lazy injection: the helper is resolved on the first access of value.
     */
    private val cookieStore = KoinJavaComponent.inject<CookieManagerHelper>(CookieManagerHelper::class.java)
    private val sessionStore = KoinJavaComponent.inject<LanguageSettings>(LanguageSettings::class.java)
    /**
     * When true, authenticateAndRetry skips the token call and only resends with the stored token;
     * callers set it to false right before they want a real renewal.
     */
    private var tokenPending = false
    private var hadError = false
    /**
     * Serialises token renewal for all threads sharing this interceptor instance.
     */
    private val tokenLock = ReentrantLock()

    /**
     * Does nothing unless the kickUserOutSession boolean resource is true; a null or empty message
     * launches the plain intent, and cleanRetry is only passed along with a message.
     */
    private fun deactivateUser(context: Context, message: String?, cleanRetry: Boolean) {
        if (context.resources.getBoolean(R.bool.kickUserOutSession)) {
            if (message.isNullOrEmpty()) {
                DeactivateUserIntent(context).launch()
            } else {
                DeactivateUserIntent(context, message, cleanRetry).launch()
            }
        }
    }

    @Throws(KRSResponseException::class, IOException::class, ResponseException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()
        // Runs before the try block, so a non-numeric timeout header's NumberFormatException
        // leaves intercept unwrapped.
        applyTimeouts(original)
        hadError = false
        Logger.logRequest(original)
        val builder = original.newBuilder()
        try {
            // Token endpoint calls get no auth headers, because decorating them could start
            // another renewal from inside a renewal.
            if (!chain.request().url.toString().contains("/token")) {
                addAuthHeaders(chain, builder, null)
            }
            val request = builder.build()
            var response = chain.proceed(request)
            Logger.logResponse(response)
            // The redirect resends the undecorated original request to the Location URL on a new
            // client and returns that response directly, skipping processResponse and the 401
            // handling.
            if (response.code == 307 || response.code == 301) {
                val redirect = response.header("Location")
                response.close()
                val finalRequest = chain.request().newBuilder()
                finalRequest.url(redirect!!)
                return FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(finalRequest.build()))
            }

            if (response.code == 401) {
                try {
                    // Reading the body consumes it; an IllegalStateException here is swallowed so
                    // renewal can still run. A body mentioning KRS, or a login made while login is
                    // in progress, fails fast without renewal.
                    val errorDetail = response.newBuilder().build().body!!.string()
                    if (errorDetail.contains("KRS") || isLoginRequest(chain)) {
                        throw IOException(errorDetail)
                    }
                } catch (e: IllegalStateException) {
                }


                // Only opac API 401s are renewed, and only while the session is active;
                // tokenPending is cleared so a real token request is made. Any other 401 falls
                // through and is returned by processResponse.
                if (isOpacApiRequest(chain) && sessionActive) {
                    if (!isLoginRequest(chain)) {
                        tokenPending = false
                        response = authenticateAndRetry(chain, response)!!
                    }
                }
            } else if (!response.isSuccessful && !isLoginUrl(chain.request())) {
                Logger.log(
                    AuthInterceptor::class.java.name,
                    response.code.toString() + " -> " + chain.request().method + " : " + URLDecoder.decode(chain.request().url.toString(), "UTF-8"))
                val error = response.code.toString() + " -> " + chain.request().url
                hadError = true
                throw ResponseException(response)
            }
            val url = chain.request().url.toString()
            val method = chain.request().method
            // Deleting a registration drops the stored login so it is never replayed afterwards.
            if (url.contains("/registrations") && method.contains("DELETE")) {
                lastLoginRequest = null
            }
            Logger.log(AuthInterceptor::class.java.name, response.code.toString() + " -> " + chain.request().method + " : " + URLDecoder.decode(chain.request().url.toString(), "UTF-8"))
            return processResponse(response)
        } catch (exception: Exception) {
            Logger.log(
                AuthInterceptor::class.java.name,
                "Exception"+ " -> " + chain.request().method + " : " + URLDecoder.decode(chain.request().url.toString(), "UTF-8")
            )
            // Other exceptions are wrapped with their message, for example a timeout carrying
            // "timeout" becomes ResponseException("timeout", "timeout"). Exceptions with a null
            // message, and failures during an in-progress login, are rethrown unchanged.
            if (exception !is ResponseException && exception !is KRSResponseException && !isLoginRequest(
                    chain
                ) && exception.localizedMessage != null && exception.message != null
            ) {
                throw ResponseException(exception.localizedMessage!!, exception.message!!)
            }
            throw exception
        }

    }



    /**
     * Posts an empty JSON body to the external refresh endpoint, with the refresh token in the
     * query and the current cookies and bearer token as headers.
     */
    private fun refreshToken(refreshToken: String, request: Request) {
        Logger.log("RequestRefreshToken","Request")
        val url = "${baseUrl(request)}/opac/api/v2/login/external/refresh?client=app&refresh_token=" + refreshToken
        val httpBuilder = Request.Builder()
        httpBuilder.url(url)
        httpBuilder.header("Cookie", cookieStore.value.getCookies())
        httpBuilder.header("Authorization", "Bearer " + sessionStore.value.getAccessToken())
        httpBuilder.header("api-version", apiVersion)
        httpBuilder.header("app-build", appBuild)
        val jsonObject = JSONObject()
        // A null media type sends the literal body {} with no content type header.
        val body1 = RequestBody.create(null, jsonObject.toString())
        httpBuilder.post(body1)
        val response = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(httpBuilder.build()))
        if (response.isSuccessful) {
            Logger.log("RequestRefreshToken","Success")
            val rawResponse = response.body!!.string()
            val gson = Gson()
            val tokenSave = gson.fromJson(rawResponse, LoginToken::class.java)
            // A successful reply without a refresh token is treated as a lost session: the login
            // token is cleared, the user is deactivated with the KRS3 message and the call fails.
            if (!tokenSave.refreshToken.isNullOrEmpty()) {
                sessionStore.value.setLoginToken(tokenSave)
            } else {
                Logger.log("RequestRefreshToken","Refresh NULL -> $rawResponse")
                sessionStore.value.setLoginToken(null)
                deactivateUser(appContext, appContext.getString(R.string.KB_LOGIN_ERROR_KRS3), false)
                throw ResponseException(appContext.getString(R.string.KB_LOGIN_ERROR_KRS3),"")
            }
        } else {
            val errorDetail = response.body!!.string()
            Logger.log("RequestRefreshToken","Error -> $errorDetail")
            // A 400 or a KRS error clears the stored login token. A KRS body is parsed into
            // KrsError and thrown as KRSResponseException, a plain 400 becomes IOException, and
            // any other status becomes a ResponseException carrying the body.
            if (response.code == 400 || errorDetail.contains("KRS")) {
                sessionStore.value.setLoginToken(null)
                if (errorDetail.contains("KRS")) {
                    val gson = Gson()
                    val error = gson.fromJson(errorDetail, KrsError::class.java)
                    val exception = KRSResponseException(error)
                    deactivateUser(appContext, exception.localizedMessage, false)
                    throw exception
                } else {
                    deactivateUser(appContext, null, false)
                    throw IOException()
                }
            } else {
                throw ResponseException(errorDetail, errorDetail)
            }
        }
    }

    private fun baseUrl(request: Request): String {
        return request.url.scheme + "://" + request.url.host + ":" + request.url.port
    }

    /**
     * Always ends by throwing. A ResponseException from the try block passes through the catch
     * unchanged, and any other failure along the way becomes a bare IOException. Both responses
     * are closed and the session is marked inactive either way.
     */
    private fun handleError(response: Response?, responseOld: Response?) {
        try {
            val rawError = runCatching { response?.body?.string() }.getOrNull()
            val message = ErrorMessages.getMessage(rawError)
            val errorLog = response?.code.toString() + " - " + message + " -> POST :/opac/api/v2/login"
            Logger.logError(Throwable(message))
            lastLoginRequest = null
            sessionActive = false
            responseOld?.close()
            response?.close()
            // The user is not kicked out while a login is in progress, so the login flow can show
            // the error itself.
            if (!VelvitroApp.isLoginInProgress()) {
                deactivateUser(appContext, message, true)
            }
            throw ResponseException(response)
        } catch (rxJavaErrorException: Exception) {
            lastLoginRequest = null
            sessionActive = false
            responseOld?.close()
            response?.close()
            if (rxJavaErrorException is ResponseException) {
                throw rxJavaErrorException
            }
            throw IOException()
        }
    }

    private fun loginExternal(response1: Response?, chain: Interceptor.Chain): Boolean {
        // The client parameter is "app" when the customClientId resource is empty and "and"
        // otherwise.
        val url = StringBuilder().append(baseUrl(chain.request())).append("/opac/api/v2/login/external?type=OAUTH2&client="+if(appContext.getString(R.string.customClientId).isEmpty()) "app" else "and").toString()
        val httpBuilder = Request.Builder()
        httpBuilder.url(url)
        httpBuilder.header("Authorization", "Bearer " + sessionStore.value.getAccessToken())
        val jsonObject = JSONObject()
        try {
            val loginTokenSave = sessionStore.value.getLoginToken()
            // org.json removes the key when the value is null, so without a stored login token the
            // body is just {}.
            jsonObject.put("refresh", loginTokenSave?.refreshToken)
        } catch (e: JSONException) {
            // the request is sent without the refresh token
        }

        val body1 = RequestBody.create(jsonMediaType, jsonObject.toString())
        httpBuilder.post(body1)
        val response = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(httpBuilder.build()))
        return if (response.code == 200) {
            val gson = Gson()
            // The body is read before processResponse, which only inspects headers and the
            // request, so the close after it loses nothing.
            val tokenSave = gson.fromJson(response.body!!.string(), ExternalTokenResponse::class.java)
            sessionStore.value.setLoginToken(tokenSave.getLoginToken())
            processResponse(response).close()
            true
        } else {
            // handleError throws, so a failed external login reaches the caller as an exception.
            handleError(response, response1)
            false
        }
    }

    private fun applyTimeouts(request: Request) {
        val connectTimeout = request.header("CONNECT_TIMEOUT")
        val readTimeout = request.header("READ_TIMEOUT")
        val writeTimeout = request.header("WRITE_TIMEOUT")
        // Values go into the shared TimeoutConfig, so a request without these headers keeps
        // whatever the previous request set.
        TimeoutConfig.connectTimeout = if (connectTimeout.isNullOrEmpty()) TimeoutConfig.connectTimeout else connectTimeout.toInt()
        TimeoutConfig.readTimeout = if (readTimeout.isNullOrEmpty()) TimeoutConfig.readTimeout else readTimeout.toInt()
        TimeoutConfig.writeTimeout = if (writeTimeout.isNullOrEmpty()) TimeoutConfig.writeTimeout else writeTimeout.toInt()
    }

    private fun isOpacApiRequest(chain: Interceptor.Chain): Boolean {
        // All URL predicates below are substring tests on the full URL string, so query parameters
        // can match too.
        return chain.request().url.toString().contains("/opac/api/v2")
    }

    private fun isFindawayRequest(chain: Interceptor.Chain): Boolean {
        return chain.request().url.toString().contains("findawayworld")
    }

    private fun isLoginUrl(request: Request): Boolean {
        // The first test already matches every path under the login prefix, external login and
        // refresh included.
        return request.url.toString().contains("/opac/api/v2/login") ||
                request.url.toString().contains("/opac/api/v2/login/sso") || request.url.toString().contains("/opac/api/v2/login/oauth")
    }

    private fun isLoginRequest(chain: Interceptor.Chain): Boolean {
        // Counts only while the app reports a login in progress, which is what exempts login
        // failures from renewal and wrapping.
        return chain.request().url.toString().contains("/opac/api/v2/login") && VelvitroApp.isLoginInProgress()
    }

    private fun isBaseUrl(chain: Interceptor.Chain): Boolean {
        return chain.request().url.toString().contains(appContext.getString(R.string.BASE_URL))
    }

    private fun isConfigurationUrl(request: Request): Boolean {
        return request.url.toString().contains("/opac/api/v2/configuration")
    }

    private fun isOAuthSso(): Boolean {
        // OAuth SSO means the library configuration has an sso entry whose type contains OAUTH.
        return sessionStore.value.getLibraryConfiguration().sso != null && sessionStore.value.getLibraryConfiguration().sso!!.type.contains("OAUTH")
    }

    @Throws(ResponseException::class)
    private fun processResponse(response: Response): Response {
        // A successful response whose x-cache header contains "error" in any case is closed and
        // turned into an IOException carrying that header value.
        if (response.header("x-cache") != null && response.isSuccessful && response.header("x-cache")!!
                .lowercase(Locale.getDefault()).contains("error")
        ) {
            response.close()
            throw IOException(response.header("x-cache"))
        }

        if (response.header("date") != null) {
            updateServerTime(response.header("date")!!)
        }

        // After a successful login or configuration call, cookies are cleared only when none are
        // sent; each Set-Cookie is then stored for the host, plus one fixed cookie, and flushed to
        // storage.
        if (isLoginUrl(response.request) || isConfigurationUrl(response.request)) {
            if (response.isSuccessful) {
                val host = response.request.url.host
                if (response.headers("Set-Cookie").isEmpty()) {
                    CookieManagerHelper.clearCookies()
                }

                for (header in response.headers("Set-Cookie")) {
                    cookieStore.value.storeCookie(host, header)
                }
                cookieStore.value.storeCookie(host, "cookiesPanelInfoClosed")

                cookieStore.value.flushCookies()
            }
        } else if (response.request.url.toString().contains("/opac/api/v2/logout")) {
            // Logout forgets the replayable login, empties the access token and clears cookies, so
            // the next opac call starts a fresh renewal.
            lastLoginRequest = null
            sessionStore.value.setAccessToken("")
            CookieManagerHelper.clearCookies()
        }

        // Any response that gets this far marks the session as active again, re-enabling 401
        // renewal.
        sessionActive = true

        return response
    }

    /**
     * Requests a new access token and repeats the original call when it was rejected ([response] is
     * set); only one thread renews at a time.
     */
    @Throws(IOException::class)
    private fun authenticateAndRetry(chain: Interceptor.Chain, response: Response?): Response? {
        // The lock stays held across network calls and the nested intercept; being reentrant, it
        // lets the same thread come back here through addAuthHeaders without deadlocking.
        tokenLock.lock()
        try {
            if (!tokenPending) {
                val url = baseUrl(chain.request()) + "/opac/api/v2/token"
                val httpBuilder = Request.Builder()
                httpBuilder.url(url)
                // Client-credentials grant sent as a form post with the stored Basic
                // authorization.
                httpBuilder.header("Authorization", sessionStore.value.getBasicAuthorization())
                httpBuilder.header("Content-Type", "application/x-www-form-urlencoded")
                httpBuilder.header("api-version", apiVersion)
                httpBuilder.header("app-build", appBuild)
                val formBuilder = FormBody.Builder()
                formBuilder.add("grant_type", "client_credentials")
                val body = formBuilder.build()
                httpBuilder.post(body)
                val request = httpBuilder.build()
                Logger.logRequest(request)
                val tokenResponse = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(request))
                Logger.logResponse(tokenResponse)
                val tokenLog = tokenResponse.code.toString() + " -> GET : " + "/opac/api/v2/token"
                if (tokenResponse.code == 200) {
                    try {
                        val rawTokenResponse = tokenResponse.body!!.string()
                        val gson = Gson()
                        val tokenResponse1 =
                            gson.fromJson(rawTokenResponse, OtkTokenResponse::class.java)
                        tokenResponse.close()
                        sessionStore.value.setAccessToken(tokenResponse1.token)
                        // expiresIn is in seconds, so 3600 at time T stores T + 3,600,000 ms.
                        sessionStore.value.setAccessTokenExpiration(System.currentTimeMillis() + tokenResponse1.expiresIn * 1000)
                        // Session restoration is tried in order: external OAuth login, then replay
                        // of the stored login, then a plain retry while a login is in progress,
                        // else handleError.
                        if (isOAuthSso() && !VelvitroApp.isSsoLoginInProgress()) {
                            if (loginExternal(response, chain)) {
                                // When called from addAuthHeaders, response is null, so this
                                // returns null without retrying; otherwise the whole intercept
                                // runs again and rebuilds headers with the new token.
                                return response?.let { intercept(chain) }
                            } else {
                                return response
                            }
                        } else if (lastLoginRequest != null) {
                            val lastLoginRequestBuilder = lastLoginRequest?.newBuilder()
                            addAuthHeaders(chain, lastLoginRequestBuilder!!, response)
                            // The replay goes through chain.proceed, so the remaining interceptors
                            // see it with freshly built auth headers.
                            val oldSessionResponse = chain.proceed(lastLoginRequestBuilder.build())
                            Logger.logResponse(oldSessionResponse)
                            if (oldSessionResponse.isSuccessful) {
                                processResponse(oldSessionResponse).close()
                            } else {
                                val message = oldSessionResponse.code.toString() + " -> POST :/opac/api/v2/login"
                                handleError(oldSessionResponse, response)
                                oldSessionResponse.close()
                                return response
                            }
                            return response?.let { intercept(chain) }
                        } else {
                            if (VelvitroApp.isLoginInProgress() || VelvitroApp.isSsoLoginInProgress()) {
                                // Set first so the nested intercept only resends and does not
                                // request another token.
                                tokenPending = true
                                return response?.let { intercept(chain) }
                            } else {
                                handleError(tokenResponse, response)
                                return response
                            }
                        }
                    } catch (exception: Exception) {
                        // IOExceptions propagate unchanged; parsing and other failures are logged
                        // and routed through handleError.
                        if (exception is IOException) throw exception
                        Logger.log("LoginError Token", exception.localizedMessage)
                        handleError(tokenResponse, response)
                        return response
                    }
                } else {
                    handleError(tokenResponse, response)
                    return response
                }
            } else {
                // Another caller already renewed, so the original request is only resent with the
                // stored token.
                tokenPending = true
                val original = chain.request()
                val builder = original.newBuilder()
                addAuthHeaders(chain, builder, response)
                val retry = builder.build()
                return chain.proceed(retry)
            }
        } finally {
            // Runs on every exit, so later renewals skip the token call unless a caller resets the
            // flag to false first, as intercept and addAuthHeaders do.
            tokenPending = true
            tokenLock.unlock()
        }
    }

    private fun addAuthHeaders(chain: Interceptor.Chain, builder: Request.Builder, response: Response?) {
        // These four headers are set on every decorated request, whatever its host.
        builder.header("Content-Type", "application/json")
        builder.header("User-Agent", UserAgent.getUserAgent(appContext))
        builder.header("api-version", apiVersion)
        builder.header("app-build", appBuild)

        // Cookies go only to other hosts, never to the base URL, login or configuration calls, and
        // only when the store holds some.
        val needCookies = !isBaseUrl(chain) && cookieStore.value.getCookies().isNotEmpty() &&
                !isLoginUrl(chain.request()) && !isConfigurationUrl(chain.request())
        if (needCookies) {
            builder.header("Cookie", cookieStore.value.getCookies())
        }

        if (isFindawayRequest(chain) && sessionStore.value.getFindawayApiKey().isNotEmpty()) {
            builder.header("Api-Key", sessionStore.value.getFindawayApiKey())
        }

        if (isOpacApiRequest(chain)) {
            if (isLoginUrl(chain.request())) {
                // Kept so the login can be replayed after a token renewal.
                lastLoginRequest = chain.request()
            }
            // A renewal runs before sending only when a user id is stored and the access token is
            // empty or expired; the Authorization header then uses whatever token is stored
            // afterwards.
            val needsSession = sessionStore.value.getUserId().isNotEmpty() &&
                    (sessionStore.value.getAccessToken().isEmpty() ||
                            isTokenExpired())
            if (needsSession) {
                tokenPending = false
                authenticateAndRetry(chain, response)?.close()
            }
            builder.header("Authorization", "Bearer " + sessionStore.value.getAccessToken())
        }

        if (isBaseUrl(chain)) {
            // The API token is fetched again when it is empty, expired or shorter than 40
            // characters.
            val needsBaseToken = needsNewToken()
            if (needsBaseToken) {
                fetchAccessToken()
            }
            builder.header("Api-Token", sessionStore.value.getApiToken())
        }

        // The OAuth-Token header is only refreshed when the incoming request already carries one;
        // with no stored login token the call fails with a KRS-3 error.
        if (hasOAuthToken(chain)) {
            val loginTokenSave = sessionStore.value.getLoginToken()
                ?: throw KRSResponseException(KrsError().apply { setCode("KRS-3") })

            if (sessionStore.value.getLoginTokenExpiration() < System.currentTimeMillis()) {
                Logger.log("RequestRefreshToken","Expired -> "+sessionStore.value.getLoginTokenExpiration())
                refreshToken(loginTokenSave.refreshToken!!, chain.request())
            }

            // Read again because refreshToken may have just stored a new login token.
            builder.header("OAuth-Token", sessionStore.value.getLoginToken()!!.accessToken)
        }
    }

    private fun isTokenExpired(): Boolean {
        // Expirations are epoch milliseconds compared against the device clock.
        return sessionStore.value.getAccessTokenExpiration() < System.currentTimeMillis()
    }

    private fun needsNewToken(): Boolean {
        return sessionStore.value.getApiToken().isEmpty() || sessionStore.value.getApiTokenExpiration() < System.currentTimeMillis() ||
                sessionStore.value.getApiToken().length < 40
    }

    private fun fetchAccessToken() {
        // BASE_URL is joined to "auth/v3" without a separator, so the resource must end with a
        // slash.
        val url = appContext.getString(R.string.BASE_URL) + "auth/v3"
        val httpBuilder = Request.Builder()
        httpBuilder.url(url)
        httpBuilder.header("User-Agent", UserAgent.getUserAgent(appContext))
        val jsonObject = JSONObject()
        try {
            jsonObject.put("libraryId", sessionStore.value.getLibraryId())
                .put("userId", sessionStore.value.getUserId())
                .put("password", String(sessionStore.value.getPassword()))
        } catch (e: JSONException) {
            // the request is sent with the fields added so far
        }

        val body1 = RequestBody.create(jsonMediaType, jsonObject.toString())
        httpBuilder.post(body1)
        val response = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(httpBuilder.build()))
        // On any status other than 200 the stored API token and expiry stay as they were; the
        // response is closed either way.
        if (response.code == 200) {
            val gson = Gson()
            val tokenSave = gson.fromJson(response.body!!.string(), TokenResponse::class.java)
            sessionStore.value.setApiToken(tokenSave.token)
            sessionStore.value.setApiTokenExpiration(tokenSave.expiration)
        }
        response.close()
    }

    private fun updateServerTime(dateHeader: String) {
        if (dateHeader.isNotEmpty()) {
            // Records the device's current time, not a value parsed from the header, whenever the
            // header is non-empty.
            val date = Date()
            val timeStamp = date.time
            ServerTime.update(timeStamp)
        }
    }

    private fun hasOAuthToken(chain: Interceptor.Chain): Boolean {
        // The presence of this header on the original request is what opts a call into OAuth token
        // handling.
        return chain.request().header("OAuth-Token") != null
    }
}
