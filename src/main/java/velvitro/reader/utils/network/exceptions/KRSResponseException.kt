/*
 * Wraps a KrsError as an IOException whose message is the error's message, or its code when there
 * is none.
 */
package velvitro.reader.utils.network.exceptions

import java.io.IOException
import errors.KrsError

/** The library's knowledge base refused the call (e.g. KRS-1 wrong password, KRS-3 session over). */
class KRSResponseException(val error: KrsError) : IOException(error.message ?: error.code) {

    val code: String? get() = error.code
}
