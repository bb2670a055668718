/*
 * Thin helpers for section titles, which come from TextResolver, and for opening the support site
 * in a browser.
 */
package utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import es.velvitro.savia.R
import texts.TextResolver

/**
 * A section title: the library's own wording saved under [key], else the app's [resId]; read as
 * HTML and returned plain when [html].
 */
fun buildTitle(key: String, resId: Int, context: Context, html: Boolean): String =
    TextResolver.resolveString(key, resId, context, html)

/** Opens, in the browser, the support site for the library's kind of customer ([customerName]). */
fun openCustomerSite(customerName: String, context: Context) {
    // The lowercased customer name fills the placeholder of R.string.customerSiteUrl.
    val url = context.getString(R.string.customerSiteUrl, customerName.lowercase())
    // NEW_TASK lets a non-activity context start it.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
