/*
 * Tests the information pages shown in the app's web view. In the More tab's About screen, four
 * rows each load a page with its own title, and back returns to the rows. On the sign-in form, the
 * create-account and forgot-password links start InformationActivity and clear the cookies.
 * MoreTestSupport provides host, nav, open and signInWithConfiguration. loadedUrl flushes the main
 * looper and then reads the shadow WebView's last loaded URL.
 */
package webtest

import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import es.velvitro.savia.R
import information.InformationActivity
import information.InformationPage
import moretest.MoreTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

/** The information pages in the app's web view: from the More tab's About screen and from the sign-in form. */
@RunWith(RobolectricTestRunner::class)
class InformationTest : MoreTestSupport() {

    private fun loadedUrl(activity: AppCompatActivity): String? {
        // A condition that always holds gives one looper flush, so a pending loadUrl has run.
        waitFor { true }
        return shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl
    }

    /**
     * Picks, among more_view's children, the row whose option_title matches the About string. It
     * returns null until the rows are laid out.
     */
    private fun aboutRow(): View? = host.findViewById<ViewGroup>(R.id.more_view)?.let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.option_title).text == app.getString(R.string.ABOUT_SECTION_TITLE) }
    }

    @Test
    fun aboutRowsOpenTheirPagesAndBackReturnsToTheRows() {
        signInWithConfiguration()
        open(R.id.moreFragment)
        waitFor { aboutRow() != null }
        aboutRow()!!.performClick()
        waitFor { host.findViewById<View>(R.id.info_rows) != null }
        // Each row in turn is tapped, its title and URL are recorded, and back is pressed. The
        // rows must then be visible again before the next one is tapped.
        val opened = listOf(R.id.info_terms, R.id.info_privacy, R.id.info_accessibility, R.id.info_app_privacy).map { row ->
            host.findViewById<View>(row).performClick()
            val url = loadedUrl(host)
            val title = host.supportActionBar?.title.toString()
            host.onBackPressedDispatcher.onBackPressed()
            waitFor { true }
            assertEquals(View.VISIBLE, host.findViewById<View>(R.id.info_rows).visibility)
            title to url
        }

        assertEquals(listOf(
            // the library's own pages, on this server: its terms are a PDF, shown through the viewer
            "Terms of use" to "https://drive.google.com/viewerng/viewer?url=${server.url}/info/terms.pdf",
            "Privacy policy" to "${server.url}/info/privacy",
            "Accessibility" to app.getString(R.string.accessibilityURL),
            "App privacy" to app.getString(R.string.appPrivacyUrl)
        ), opened)
        // After the four backs, navigation is still on the information screen, not popped back to
        // More.
        assertEquals(R.id.informationFragment, nav.currentDestination?.id)
    }

    @Test
    fun signInFormOpensCreateAccountWithoutCookiesAndForgotPassword() {
        val cookies = CookieManager.getInstance()
        // An old session cookie is set first, so the last assertion can show the links removed it.
        cookies.setCookie("http://localhost:8089", "OPACSESSION=old")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pages = listOf(R.id.login_create_account, R.id.login_forgot_password).map { link ->
            splash.findViewById<View>(link).performClick()
            // Each link starts InformationActivity. It is built from that intent to read its title
            // and loaded URL.
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(InformationActivity::class.java.name, intent.component?.className)
            val page = Robolectric.buildActivity(InformationActivity::class.java, intent).setup().get()
            page.supportActionBar?.title.toString() to loadedUrl(page)
        }

        assertEquals(listOf(
            app.getString(InformationPage.CREATE_ACCOUNT.title) to app.getString(R.string.create_adobe_accountUrl),
            app.getString(InformationPage.FORGOT_PASSWORD.title) to app.getString(R.string.forgotPasswordURL)
        ), pages)
        assertNull(cookies.getCookie("http://localhost:8089"))
    }
}
