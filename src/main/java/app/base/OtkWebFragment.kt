/*
 * Hosts one web view inside a swipe-to-refresh layout and swaps it with a disconnection,
 * maintenance or error view as the web clients report page events. onCreateView inflates the
 * binding only once and keeps the root view across view recreations, then wires refresh handling
 * and the web view settings. The client callbacks (onMaintenance, onDisconnected, onLoadError,
 * onContentLoaded) are passed through runOnActivityUi to the show methods, which toggle
 * statusContainer, errorView, the progress view and the web view. loadUrl records requestedUrl so
 * a tap on either status view can load the page again. The maintenance path always replaces the
 * web view with a new instance, and the disconnection path does so only when fromOffline is true.
 */
package app.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.databinding.FragmentOtkWebViewBinding
import es.velvitro.savia.R
import listener.WebPageListener
import velvitro.reader.otk.view.webview.OtkWebview
import utils.screenHeight
import utils.screenWidth
import utils.userAgent
import webclient.OtkWebChromeClient
import webclient.OtkWebViewClient

/**
 * Base fragment for OTK WebView screens
 */
open class OtkWebFragment : ToolbarFragment(), WebPageListener,
    OtkWebChromeClient.Listener {
    /**
     * Starts as binding.webview but recreateWebView may replace it with a new instance in
     * webviewContainer, so code after setup must go through this field rather than the binding.
     */
    private lateinit var webView: OtkWebview
    protected lateinit var binding: FragmentOtkWebViewBinding

    /**
     * Cached so a later onCreateView reuses the same view tree; binding is assigned only while
     * this is null.
     */
    private var rootView: View? = null

    /**
     * Inflated again on every onCreateView with no parent, and attached to statusContainer only
     * while shown.
     */
    private var disconnectionView: View? = null
    private var maintenanceView: View? = null
    private var webViewVisible = false
    /**
     * Once disableRefresh sets this to false, nothing shown sets it back to true.
     */
    private var refreshEnabled = true
    /**
     * The %s slot receives the script, so "a()" becomes "javascript:(function(){ a()  })()"; a
     * null script is formatted as the text null.
     */
    private var javascriptTemplate = "javascript:(function(){ %s  })()"
    /** The last page asked for; the maintenance and disconnection views load it again on a tap. */
    private var requestedUrl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            binding = FragmentOtkWebViewBinding.inflate(inflater, container, false)
            binding.lifecycleOwner = this
            rootView = binding.root
        }

        // These status views are new on every call, so their click listeners are attached right
        // here each time.
        disconnectionView =
            LayoutInflater.from(requireContext()).inflate(R.layout.view_disconnection, null, false)
        maintenanceView = LayoutInflater.from(requireContext()).inflate(R.layout.view_maintenance, null, false)
        listOf(disconnectionView, maintenanceView).forEach { it?.setOnClickListener { retryPage() } }

        // Assigned before setupWebView, which configures whatever instance this field holds.
        webView = binding.webview
        setupRefresh()
        setupWebView()
        return rootView
    }

    private fun setupRefresh() {
        binding.swipeRefresh.setColorSchemeColors(
            androidx.core.content.ContextCompat.getColor(
                requireContext(), R.color.app_color
            )
        )
        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(
            androidx.core.content.ContextCompat.getColor(
                requireContext(), R.color.transparent
            )
        )
        // Returning true tells the layout the child can still scroll up, so no pull-to-refresh
        // starts; pages whose URL contains any of the listed markers or starts with blob are
        // therefore never refreshed by a swipe.
        binding.swipeRefresh.setOnChildScrollUpCallback { parent, _ ->
            if (!refreshEnabled) {
                parent.isEnabled = false
                parent.isRefreshing = false
                return@setOnChildScrollUpCallback false
            }

            // An empty URL makes the whole expression false, so swipe refresh stays available
            // before the first page loads.
            val currentUrl = webView.url.orEmpty()
            currentUrl.isNotEmpty() && (currentUrl.contains("TIPO_STREAMING")
                    || currentUrl.contains("nubereader")
                    || currentUrl.contains("/#/")
                    || currentUrl.startsWith("blob")
                    || currentUrl.contains("pdfviewer"))
        }
        // isRefreshing is set to true before loadUrl so that its posted block takes the reloadPage
        // branch when a page is already loaded.
        binding.swipeRefresh.setOnRefreshListener {
            val url = webView.originalUrl.orEmpty()
            webView.prepareReload()
            binding.swipeRefresh.isRefreshing = true
            loadUrl(url)
        }
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    /**
     * A null intent is ignored; the activity starts the intent, so the result is delivered to the
     * activity rather than to this fragment.
     */
    override fun launchIntent(intent: Intent?) {
        if (intent != null) {
            (requireActivity() as AppCompatActivity).startActivityForResult(intent, 18)
        }
    }

    /**
     * Runs from onCreateView and again from recreateWebView, so every new web view gets the same
     * clients and settings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Initial scale
        webView.setInitialScale(1)

        // Set WebView client
        webView.setWebViewClient(
            OtkWebViewClient(
                this,
                binding.errorView,
                resources.getStringArray(R.array.url_maintenance_otk)
            )
        )

        // ChromeClient
        webView.setWebChromeClient(OtkWebChromeClient(binding.progressView, this))

        // File access is allowed, but file URLs may not reach other file or universal origins;
        // wide viewport with overview mode and an initial scale of 1 fits the page to the screen
        // width.
        webView.settings.apply {
            javaScriptEnabled = true
            userAgentString = userAgent()
            saveFormData = false
            allowFileAccess = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            loadWithOverviewMode = true
            useWideViewPort = true
        }

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // setRendererPriorityPolicy exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        }
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Swipe is re-enabled only at scroll position 0; when refreshEnabled is false the
        // scroll-up callback turns it off again on the next gesture.
        webView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            binding.swipeRefresh.isEnabled = scrollY == 0
        }
    }

    /**
     * Run javascript at WebView
     * @param script String JS function
     */
    protected open fun runScript(script: String?) {
        // Posting defers the evaluation until the web view's queued UI work has run.
        webView.post {
            webView.evaluateJavascript(java.lang.String.format(javascriptTemplate, script)) {
                onScriptResult(
                    it
                )
            }
        }
    }

    // The script result is not used
    private fun onScriptResult(s: String) {
    }

    /**
     * requestedUrl is stored right away, before the posted block runs. During a swipe refresh the
     * url argument is ignored and the current page is reloaded instead.
     */
    open fun loadUrl(url: String) {
        requestedUrl = url
        webView.post {
            // The first load goes straight to the URL. Later loads call onContentLoaded first to bring
            // the web content back, then either reload the page or load the given URL.
            if (webView.url == null) {
                webView.loadUrl(url)
            } else if (binding.swipeRefresh.isRefreshing) {
                onContentLoaded()
                webView.reloadPage()
            } else {
                onContentLoaded()
                webView.loadUrl(url)
            }
        }
    }

    /**
     * Does nothing until a URL has been requested; it calls the web view directly, skipping
     * loadUrl's refresh branch.
     */
    private fun retryPage() {
        val url = requestedUrl ?: return
        showWebContent()
        webView.loadUrl(url)
    }

    open fun canGoBack(): Boolean {
        return webView.canNavigateBack()
    }

    /**
     * Replace the WebView with a new, freshly configured instance
     */
    private fun recreateWebView() {
        // Skipped when the fragment is detached, because requireContext would throw. The new view
        // is sized to the full screen.
        if (isAdded) {
            val params = ViewGroup.LayoutParams(
                screenWidth(requireContext()), screenHeight(requireContext())
            )
            // The old view is removed before the field is reassigned, because afterwards no
            // reference to it would remain for removeView and destroy.
            binding.webviewContainer.removeView(webView)
            webView.destroy()
            webView = OtkWebview(requireContext())
            setupWebView()
            binding.webviewContainer.addView(webView, params)
        }
    }

    /**
     * Show disconnection view and mark the webView as hidden
     * @param recreate re-create webView
     */
    private fun showDisconnection(recreate: Boolean) {
        // Only the offline path rebuilds the web view; other disconnections keep the current
        // instance.
        if (recreate) {
            recreateWebView()
        }
        // Clearing first keeps at most one status view in the container; a view that still has a
        // parent cannot be added again.
        binding.statusContainer.removeAllViews()
        binding.statusContainer.addView(disconnectionView)
        binding.statusContainer.visibility = View.VISIBLE
        binding.statusContainer.bringToFront()
        binding.swipeRefresh.isRefreshing = false
        setWebViewVisible(false)
    }

    /**
     * Re-create webView
     * Show maintenance view
     */
    private fun showMaintenance() {
        recreateWebView()
        binding.statusContainer.removeAllViews()
        binding.statusContainer.addView(maintenanceView)
        binding.statusContainer.visibility = View.VISIBLE
        binding.statusContainer.bringToFront()
        binding.swipeRefresh.isRefreshing = false
        setWebViewVisible(false)
    }

    /**
     * Show webView
     * Hide disconnection and error
     */
    private fun showWebContent() {
        binding.statusContainer.removeAllViews()
        binding.errorView.visibility = View.GONE
        binding.statusContainer.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
        setWebViewVisible(true)
        webView.visibility = View.VISIBLE
        webView.bringToFront()
    }

    /**
     * Show error at webView screen
     */
    private fun showErrorState() {
        // The web view is hidden in both branches; the error view appears only when no swipe
        // refresh is running.
        binding.statusContainer.visibility = View.GONE
        if (!binding.swipeRefresh.isRefreshing) {
            binding.errorView.visibility = View.VISIBLE
            binding.progressView.visibility = View.GONE
        } else {
            binding.progressView.visibility = View.VISIBLE
            binding.progressView.visibility = View.GONE
        }
        webView.visibility = View.GONE
    }

    /**
     * Like the other callbacks, this does nothing when no ToolbarHost was captured in onAttach.
     */
    override fun onMaintenance() {
        runOnActivityUi { showMaintenance() }
    }

    override fun onDisconnected(fromOffline: Boolean) {
        runOnActivityUi {
            showDisconnection(
                fromOffline
            )
        }
    }

    override fun onLoadError() {
        runOnActivityUi { showErrorState() }
    }

    override fun onContentLoaded() {
        runOnActivityUi { showWebContent() }
    }

    open fun disableRefresh() {
        refreshEnabled = false
    }

    fun setWebViewVisible(webViewVisible: Boolean) {
        this.webViewVisible = webViewVisible
    }
}
