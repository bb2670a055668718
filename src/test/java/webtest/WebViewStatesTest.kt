package webtest

import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.OtkWebFragment
import es.velvitro.savia.R
import moretest.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sessiontest.SessionTestSupport

/** OtkWebFragment: pull-to-refresh and its excluded pages, and the states its web client reports. */
@RunWith(RobolectricTestRunner::class)
class WebViewStatesTest : SessionTestSupport() {

    private lateinit var host: HostActivity
    private lateinit var fragment: OtkWebFragment
    private val page = "http://localhost:8089/info/terms"

    private fun open(url: String = page): OtkWebFragment {
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        fragment = OtkWebFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.loadUrl(url)
        waitFor { true }
        return fragment
    }

    /** The page's web view (the maintenance and disconnection states replace it with a new one). */
    private fun webView() = host.findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as WebView
    private fun client(): WebViewClient = shadowOf(webView()).webViewClient
    private fun refresh() = host.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
    private fun shown(id: Int) = host.findViewById<View>(id)?.let { it.isShown } ?: false

    private val mainFrame = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(page)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    private val failure = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    @Test
    fun pullingReloadsThePageExceptOnExcludedPages() {
        open()
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh()) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { true }

        assertEquals(1, shadowOf(webView()).reloadInvocations)
        val blocked = listOf(page, "$page?TIPO_STREAMING=1", "http://x/nubereader/1", "http://x/app/#/book",
            "blob:http://x/1", "http://x/pdfviewer?f=1").map { url ->
            webView().loadUrl(url)
            refresh().canChildScrollUp()
        }
        assertEquals(listOf(false, true, true, true, true, true), blocked)
    }

    @Test
    fun disabledRefreshSwitchesThePullOff() {
        open().disableRefresh()
        refresh().canChildScrollUp()

        assertEquals(false, refresh().isEnabled)
    }

    @Test
    fun maintenancePageShowsItsViewAndATapLoadsThePageAgain() {
        open()
        client().onPageStarted(webView(), "http://localhost:8089/info/maintenance", null)
        waitFor { true }

        assertEquals(true, shown(R.id.maintenance_view))
        host.findViewById<View>(R.id.maintenance_view).performClick()
        waitFor { true }
        assertEquals(false, shown(R.id.status_container))
        assertEquals(true, webView().isShown)
        assertEquals(page, shadowOf(webView()).lastLoadedUrl)
    }

    @Test
    fun theMaintenancePageDestroysTheWebViewItReplaces() {
        val old = open().let { webView() }
        client().onPageStarted(old, "http://localhost:8089/info/maintenance", null)
        waitFor { true }
        assertEquals(true, shadowOf(old).wasDestroyCalled())
    }

    @Test
    fun aServerInMaintenanceAnswers503() {
        open()
        client().onReceivedHttpError(webView(), mainFrame, WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null))
        waitFor { true }

        assertEquals(true, shown(R.id.maintenance_view))
    }

    @Test
    fun offlineAFailedPageShowsTheDisconnectionAndATapRetries() {
        open()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        client().onReceivedError(webView(), mainFrame, failure)
        waitFor { true }

        assertEquals(true, shown(R.id.disconnection_view))
        host.findViewById<View>(R.id.disconnection_view).performClick()
        waitFor { true }
        assertEquals(true, webView().isShown)
        assertEquals(page, shadowOf(webView()).lastLoadedUrl)
    }

    @Test
    fun onlineAFailedPageShowsTheErrorAndRetryReloads() {
        open()
        client().onPageStarted(webView(), page, null)
        client().onReceivedError(webView(), mainFrame, failure)
        waitFor { true }

        assertEquals(true, shown(R.id.error_view))
        assertEquals(false, webView().isShown)
        host.findViewById<View>(R.id.error_retry).performClick()
        waitFor { true }
        assertEquals(false, shown(R.id.error_view))
        assertEquals(true, webView().isShown)
        assertEquals(1, shadowOf(webView()).reloadInvocations)
    }
}
