/*
 * Builds IOExceptions that carry an HTTP code and the error body, and turns the body into a
 * readable message through ErrorMessages.
 */
package velvitro.reader.utils.network.exceptions

import java.io.IOException
import okhttp3.Response
import errors.ErrorMessages

/**
 * A call the server answered with an error. Its message is the one the server gave (see
 * ErrorMessages), else "HTTP <code>"; [errorBody] keeps the body as sent.
 */
open class ResponseException : IOException {

    val code: Int
    val errorBody: String?

    constructor(response: Response?) : this(response?.code ?: 0, peek(response))

    constructor(message: String, detail: String) : super(ErrorMessages.getMessage(message) ?: message) {
        code = 0
        errorBody = detail
    }

    /**
     * A blank server message also falls back: a 503 with no known message reads "HTTP 503", and a
     * null response gives code 0.
     */
    private constructor(code: Int, body: String?) : super(ErrorMessages.getMessage(body)?.takeIf { it.isNotBlank() } ?: "HTTP $code") {
        this.code = code
        errorBody = body
    }

    private companion object {
        /** The body without consuming it; null when it was read already. */
        fun peek(response: Response?): String? = runCatching { response?.peekBody(65536)?.string() }.getOrNull()
    }
}
