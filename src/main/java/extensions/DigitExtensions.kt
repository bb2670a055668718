/*
 * Each ASCII digit becomes the locale's zero digit plus its value; other characters pass through
 * unchanged.
 */
package extensions

import java.text.DecimalFormatSymbols

/** [text] with its digits 0-9 written in the digits of the user's locale (e.g. Arabic-Indic). */
fun localizeDigits(text: String): String {
    val zero = DecimalFormatSymbols.getInstance().zeroDigit
    return text.map { if (it in '0'..'9') zero + (it - '0') else it }.joinToString("")
}
