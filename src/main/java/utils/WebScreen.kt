/*
 * Screen sizes come in physical pixels for the current orientation, so width and height swap on
 * rotation.
 */
package utils

import android.content.Context
import java.text.DateFormat

/** The User-Agent the app's web views send (the same as its downloads'). */
fun userAgent(): String = getUserAgent()

fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/** The medium date of the user's locale, e.g. "12 Mar 2025". */
fun dateFormat(): DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
