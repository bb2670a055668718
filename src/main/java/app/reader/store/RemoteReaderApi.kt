/*
 * Turns every call on a ReaderApi proxy into one HTTP request: invoke starts a coroutine that runs
 * post on the IO dispatcher and resumes the caller's continuation with its result. post builds the
 * JSON body and sends it through the call factory of the Retrofit that currentRetrofit keeps for
 * the library url. It then decodes the answer with that Retrofit's converters into the type that
 * resultType reads from the method. The cached Retrofit is shared by all calls until the url
 * changes.
 */
package app.reader.store

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import network.RetrofitProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import errors.KrsError
import retrofit2.Retrofit
import settings.LanguageSettings
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException

/**
 * ReaderApi over HTTP. Each call is a POST to {library url}/opac/api/v2/<method name> whose body is
 * a JSON object of the named arguments; it goes through RetrofitProvider's client, so
 * AuthInterceptor adds the session (headers, tokens, cookies, renewal). The JSON answer is read
 * with the Retrofit's converters (an empty body gives null) into the method's declared result.
 * A session signed in through OAuth (a login token is stored) marks each call with OAuth-Token.
 */
class RemoteReaderApi(
    private val settings: LanguageSettings,
    private val retrofitFor: (String) -> Retrofit = { RetrofitProvider.getInstance().buildRetrofit(it) }
) : InvocationHandler {

    private val gson = Gson()
    private var retrofit: Retrofit? = null

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        // Object's methods reach the handler too and are answered here, by the proxy's identity,
        // without a request.
        if (method.declaringClass == Any::class.java) {
            return when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> "RemoteReaderApi(${settings.libraryUrl})"
            }
        }
        val arguments: Array<Any?> = args ?: arrayOf()
        // Every other member must be a suspend function, because its last argument is taken as the
        // Continuation.
        @Suppress("UNCHECKED_CAST")
        val continuation = arguments.last() as Continuation<Any?>
        // A failure is thrown only after a suspension: thrown from invoke, the proxy would wrap it.
        val call: suspend () -> Any? = {
            try { withContext(Dispatchers.IO) { post(method, arguments) } } catch (e: Exception) { yield(); throw e }
        }
        // Gives the result at once or the suspension marker; in the second case the value arrives
        // later through the continuation.
        return call.startCoroutineUninterceptedOrReturn(continuation)
    }

    private fun post(method: Method, args: Array<Any?>): Any? {
        val body = JsonObject()
        // The Continuation is left out; each other argument becomes a JSON member under the name
        // reflection reports for its parameter.
        method.parameters.dropLast(1).forEachIndexed { i, parameter -> body.add(parameter.name, gson.toJsonTree(args[i])) }
        val retrofit = currentRetrofit()
        val request = Request.Builder()
            .url(retrofit.baseUrl().resolve("opac/api/v2/${method.name}")!!)
            .post(body.toString().toRequestBody(JSON))
            .apply { if (settings.loginToken != null) header("OAuth-Token", "") }
            .build()
        try {
            retrofit.callFactory().newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw ResponseException(response)
                val type = resultType(method)
                if (type == Unit::class.java) return Unit
                return retrofit.responseBodyConverter<Any?>(type, arrayOf()).convert(response.body!!)
            }
        } catch (e: IOException) {
            // A refused sign-in comes out of AuthInterceptor as the server's KRS body
            val message = e.message
            // ResponseException, KRSResponseException and any IOException whose message lacks KRS
            // are rethrown unchanged.
            if (e is ResponseException || e is KRSResponseException || message?.contains("KRS") != true) throw e
            // A message that is not KrsError JSON becomes a KrsError with code KRS and the raw
            // message.
            throw KRSResponseException(runCatching { gson.fromJson(message, KrsError::class.java) }.getOrNull()
                ?: KrsError().apply { code = "KRS"; this.message = message })
        }
    }

    /** The same Retrofit while the library url stays the same. */
    @Synchronized
    private fun currentRetrofit(): Retrofit {
        val url = settings.libraryUrl
        // Trailing slashes are ignored, so a url with or without one keeps the same Retrofit.
        return retrofit?.takeIf { it.baseUrl().toString().trimEnd('/') == url.trimEnd('/') }
            ?: retrofitFor(url).also { retrofit = it }
    }

    /** T of the suspend function's Continuation<in T> parameter. */
    private fun resultType(method: Method): Type {
        val continuation = method.genericParameterTypes.last() as ParameterizedType
        val type = continuation.actualTypeArguments[0]
        // A suspend function returning List<String> takes Continuation<? super List<String>>, so
        // the lower bound, List<String>, is the result type; a plain type argument is used as it
        // is.
        return if (type is WildcardType) type.lowerBounds.firstOrNull() ?: type.upperBounds[0] else type
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        fun create(settings: LanguageSettings): ReaderApi = Proxy.newProxyInstance(
            ReaderApi::class.java.classLoader, arrayOf(ReaderApi::class.java), RemoteReaderApi(settings)
        ) as ReaderApi
    }
}
