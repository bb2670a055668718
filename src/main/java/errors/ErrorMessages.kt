/*
 * Picks the first usable text field of a json error body, and falls back to the raw text whenever
 * nothing better is found.
 */
package errors

import com.google.gson.Gson
import com.google.gson.JsonObject

/** The message to show for a server error body: its "message", else its "code", else the text. */
object ErrorMessages {

    @JvmStatic
    fun getMessage(rawError: String?): String? {
        // Null or blank input is returned unchanged.
        if (rawError.isNullOrBlank()) return rawError
        // Text that isn't a json object comes back as it was.
        val json = runCatching { Gson().fromJson(rawError, JsonObject::class.java) }.getOrNull() ?: return rawError
        // Checks the keys in this order: message, error_description, code, error. Only non-blank
        // primitive values count. Example: {"code":"KRS-1","message":""} gives KRS-1.
        val text = sequenceOf("message", "error_description", "code", "error")
            .mapNotNull { json.get(it)?.takeIf { value -> value.isJsonPrimitive }?.asString }
            .firstOrNull { it.isNotBlank() }
        return text ?: rawError
    }
}
