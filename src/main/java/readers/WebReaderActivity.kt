/*
 * Hosts a full-screen WebView built in code and configured from the intent extras that start
 * writes: URL, title and user agent. JavaScript and DOM storage are on, page links stay inside the
 * view, and back walks the page history before closing. The page history survives recreation
 * through saveState and restoreState.
 */
package readers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import es.velvitro.savia.R

/**
 * The app's web reader: shows a book's page from the library's server (HTML and web books,
 * samples, SCORM courses) in a WebView, following its links inside. Back goes back in the page's
 * history first.
 */
class WebReaderActivity : AppCompatActivity() {

    lateinit var webView: WebView
        private set

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Only a non-empty user agent replaces the WebView's default.
            intent.getStringExtra(EXTRA_USER_AGENT)?.takeIf { it.isNotEmpty() }?.let { userAgentString = it }
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Each back press steps one page back; only at the first page does back close the
                // activity.
                if (webView.canGoBack()) webView.goBack() else finish()
            }
        })
        // On recreation the saved history is restored instead of reloading the first URL, so the
        // user stays on the page they had reached.
        if (savedInstanceState == null) webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
        else webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    /**
     * The up arrow closes at once, unlike back, which walks the page history first.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_USER_AGENT = "user_agent"
        const val EXTRA_INTERACTIVE = "interactive"

        /** Opens url with the slide transition; a blank url shows the generic error instead. */
        fun start(activity: Activity, url: String?, title: String, userAgent: String, interactive: Boolean) {
            // The check comes before starting, so the activity never opens on a null or blank URL.
            if (url.isNullOrBlank()) {
                Toast.makeText(activity, R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
                return
            }
            activity.startActivity(
                Intent(activity, WebReaderActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_USER_AGENT, userAgent)
                    .putExtra(EXTRA_INTERACTIVE, interactive)
            )
            // Called right after startActivity, so the slide animation applies to this transition.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
