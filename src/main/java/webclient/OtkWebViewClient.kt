/*
 * Keeps the last WebView and a per-load failed flag. onPageStarted resets the flag, setting it
 * only for maintenance URLs, and the error callbacks set it for main-frame failures.
 * onPageFinished reports content only while the flag is clear, and the retry button puts the
 * content back and reloads the last page.
 */
package webclient

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import es.velvitro.savia.R
import listener.WebPageListener
import network.CookieManagerHelper

/**
 * Tells the screen ([listener], see OtkWebFragment) what a page load came to: a page whose URL
 * contains one of [maintenanceUrls], or a 503 answer, is the site's maintenance (onMaintenance); a
 * failed load of the page is a disconnection when the device is offline (onDisconnected(true))
 * and an error otherwise (onLoadError); a page that loaded brings the content back
 * (onContentLoaded).
 * The retry button of [errorView] reloads the page.
 */
class OtkWebViewClient(
    private val listener: WebPageListener,
    errorView: View,
    private val maintenanceUrls: Array<String>
) : WebViewClient() {

    /**
     * Null until the first load starts, so a retry before then does nothing.
     */
    private var page: WebView? = null
    private var failed = false

    init {
        // Looked up with a safe call, so an error view without the button gets no listener.
        errorView.findViewById<View>(R.id.error_retry)?.setOnClickListener {
            page?.let { view ->
                listener.onContentLoaded()
                view.reload()
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        page = view
        // Set fresh on every start, which clears an earlier failure. It is true, with
        // onMaintenance, when the URL contains any maintenance entry, and false otherwise.
        failed = maintenanceUrls.any { url.orEmpty().contains(it) }
        if (failed) listener.onMaintenance()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // onPageFinished also fires after failed loads, so the flag keeps the error or maintenance
        // state on screen.
        if (!failed) listener.onContentLoaded()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Failures of images, scripts and other subresources are ignored.
        if (!request.isForMainFrame) return
        failed = true
        // Connectivity decides which is reported: offline is a disconnection, online is an error.
        if (CookieManagerHelper.isNetworkConnected()) listener.onLoadError() else listener.onDisconnected(true)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (!request.isForMainFrame) return
        failed = true
        // A 503 means maintenance; any other HTTP error is a load error.
        if (errorResponse.statusCode == 503) listener.onMaintenance() else listener.onLoadError()
    }
}
