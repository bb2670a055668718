/*
 * Renames three WebView calls: stopLoading, reload and canGoBack. A refresh calls prepareReload,
 * then reloadPage.
 */
package velvitro.reader.otk.view.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's WebView (OtkWebFragment). A pull-to-refresh stops the load in progress before the
 * page is reloaded; back goes through the page's own history.
 */
class OtkWebview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    fun prepareReload() = stopLoading()

    fun reloadPage() = reload()

    fun canNavigateBack(): Boolean = canGoBack()
}
