/*
 * Picks a text for a key, preferring one the library saved over the app's own resource string, and
 * can flatten it from HTML.
 */
package texts

import android.content.Context
import android.text.Html

/**
 * Texts the library may word itself: a text saved under [key] (preferences "library_texts")
 * wins over the app's own resource. With html = true the text is read as HTML and returned plain.
 */
object TextResolver {

    const val PREFERENCES = "library_texts"

    fun resolveString(key: String, resId: Int, context: Context, html: Boolean): String {
        val text = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getString(key, null) ?: context.getString(resId)
        // With html set, the HTML is parsed and its tags are dropped, so "<b>Hi</b>" becomes "Hi".
        return if (html) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString() else text
    }
}
