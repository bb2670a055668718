/*
 * Toggles a progress view by load percentage, and hands the page's file-input requests to the
 * listener as the system picker's intent.
 */
package webclient

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Shows [progressView] while a page loads. A page's file input opens the system's picker through
 * [Listener.launchIntent]; the pick goes to the host activity, so the page's own request is
 * answered empty at once and it may ask again.
 */
class OtkWebChromeClient(private val progressView: View, private val listener: Listener) : WebChromeClient() {

    interface Listener {
        /**
         * The intent may be null, so the listener must handle that.
         */
        fun launchIntent(intent: Intent?)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Below 100 the view shows (at 40, for example); at 100 it hides.
        progressView.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        listener.launchIntent(fileChooserParams.createIntent())
        // Null counts as cancelled, which WebView needs before it will ask again. Returning true
        // says the chooser was handled.
        filePathCallback.onReceiveValue(null)
        return true
    }
}
