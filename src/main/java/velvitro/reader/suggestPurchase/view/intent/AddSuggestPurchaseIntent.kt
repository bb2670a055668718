/*
 * Builds the intent for AddSuggestPurchaseActivity, with the title under EXTRA_TITLE, and starts
 * it from the context given to the constructor.
 */
package velvitro.reader.suggestPurchase.view.intent

import android.content.Context
import android.content.Intent
import velvitro.reader.suggestPurchase.view.AddSuggestPurchaseActivity

/** Opens the purchase-suggestion form with [title] (the search that found nothing) filled in. */
class AddSuggestPurchaseIntent(private val context: Context, private val title: String) {

    fun launch() {
        context.startActivity(Intent(context, AddSuggestPurchaseActivity::class.java).putExtra(AddSuggestPurchaseActivity.EXTRA_TITLE, title))
    }
}
