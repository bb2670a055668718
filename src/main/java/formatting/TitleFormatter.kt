/*
 * Builds link slugs from titles.
 */
package formatting

import java.text.Normalizer
import java.util.Locale

/** Makes a title fit for a link: "El Quijote, vol. 1" becomes "el-quijote-vol-1". */
object TitleFormatter {

    /**
     * NFD splits "é" into "e" plus a mark, and the mark is removed. A title made only of symbols
     * gives "".
     */
    fun format(title: String): String =
        Normalizer.normalize(title, Normalizer.Form.NFD)
            .replace(Regex("\\p{M}+"), "")
            .lowercase(Locale.ROOT)
            .replace(Regex("[^a-z0-9]+"), "-")
            .trim('-')
}
