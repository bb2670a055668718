/*
 * Writes to Logcat at info level by default, or at debug or error level when asked. Helper methods
 * format network requests, responses and errors into one line each.
 */
package logging

import android.util.Log
import okhttp3.Request
import okhttp3.Response

/**
 * The app's diagnostic log. Everything goes to Logcat under the given tag, or "Velvitro".
 */
object Logger {

    private const val TAG = "Velvitro"

    @JvmStatic
    fun log(tag: String, message: String?) {
        // A null message is logged as empty text.
        Log.i(tag, message.orEmpty())
    }

    @JvmStatic
    fun log(message: String?) = log(TAG, message)

    @JvmStatic
    fun debug(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    @JvmStatic
    fun logRequest(request: Request) = log(TAG, "${request.method} ${request.url}")

    @JvmStatic
    fun logRequestUrl(url: String) = log(TAG, "GET $url")

    /**
     * Logs the response's status code and the URL of the request it answers.
     */
    @JvmStatic
    fun logResponse(response: Response) = log(TAG, "${response.code} <- ${response.request.url}")

    @JvmStatic
    fun logError(throwable: Throwable) {
        // The throwable is passed along, so Logcat prints its stack trace.
        Log.e(TAG, throwable.message.orEmpty(), throwable)
    }

    @JvmStatic
    fun logError(url: String, throwable: Throwable) {
        Log.e(TAG, url, throwable)
    }

    @JvmStatic
    fun logRootedDevice() = log(TAG, "Rooted device detected")
}
