/*
 * Loads informational web pages (terms, privacy, accessibility, app privacy, registration and
 * password recovery) into the inherited web view. Fallback URLs come from string resources read in
 * onViewCreated, while terms and privacy are first requested from the view model and loaded when
 * its LiveData emits. Every load goes through the overridden loadUrl, which wraps ".pdf" addresses
 * in the Google Drive viewer. The resource fields are empty strings until onViewCreated has run.
 */
package information

import android.os.Bundle
import android.view.View
import app.base.OtkWebFragment
import es.velvitro.savia.R
import network.CookieManagerHelper
import velvitro.reader_kotlin.ui.information.viewmodels.InformationWebViewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class InformationWebFragment : OtkWebFragment() {
    private val viewModel: InformationWebViewViewModel by viewModel()
    /**
     * These resource URLs stay empty until onViewCreated fills them, so an open* call made earlier
     * loads an empty string or, where guarded, does nothing.
     */
    private var accessibilityUrl = ""
    private var appPrivacyUrl = ""
    private var forgotPasswordUrl = ""
    private var termsUrl = ""
    private var privacyUrl = ""
    private var createAccountUrl = ""

    private fun observeViewModel() {
        // The observers are bound to viewLifecycleOwner, which exists only once the view is
        // created, so this must run from onViewCreated and the observers stop when the view is
        // destroyed.
        viewModel.urlTerms.observe(viewLifecycleOwner) {
            handleTermsUrl(it)
        }
        viewModel.privacyUrl.observe(viewLifecycleOwner) {
            handlePrivacyUrl(it)
        }
        viewModel.forgotPassword.observe(viewLifecycleOwner) {
            handleForgotPasswordUrl(it)
        }
        viewModel.register.observe(viewLifecycleOwner) {
            handleRegisterUrl(it)
        }
    }

    /**
     * An empty value from the view model falls back to the terms URL from resources.
     */
    private fun handleTermsUrl(url: String) {
        if (url.isNotEmpty())
            loadUrl(url)
        else
            loadUrl(termsUrl)
    }

    private fun handlePrivacyUrl(url: String) {
        if (url.isNotEmpty())
            loadUrl(url)
        else
            loadUrl(privacyUrl)
    }

    /**
     * There is no fallback here: an empty value is ignored and the current page stays as it is.
     */
    private fun handleForgotPasswordUrl(url: String) {
        if (url.isNotEmpty())
            loadUrl(url)
    }

    private fun handleRegisterUrl(url: String) {
        if (url.isNotEmpty())
            loadUrl(url)
    }

    /**
     * This only asks the view model for the URL; the page loads later, when urlTerms emits and
     * handleTermsUrl runs.
     */
    fun openTerms() {
        viewModel.getTerms()
    }

    fun openPrivacy() {
        viewModel.getPrivacy()
    }

    fun openCreateAccount() {
        // Cookies are cleared first, then the registration URL is loaded with no empty check,
        // unlike openForgotPassword.
        CookieManagerHelper.clearCookies()
        loadUrl(createAccountUrl)
    }

    fun openForgotPassword() {
        if (forgotPasswordUrl.isNotEmpty())
            loadUrl(forgotPasswordUrl)
    }

    fun openAccessibility() {
        loadUrl(accessibilityUrl)
    }

    fun openAppPrivacy() {
        if (appPrivacyUrl.isNotEmpty())
            loadUrl(appPrivacyUrl)
    }

    override fun loadUrl(url: String) {
        val urlPdf = if (url.endsWith(".pdf")) "https://drive.google.com/viewerng/viewer?url=$url" else url
        super.loadUrl(urlPdf)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        disableRefresh()

        // These are assigned after the observers are registered. The view lifecycle is not yet
        // started here, so LiveData delivers no value before the fallbacks are set.
        accessibilityUrl = requireContext().getString(R.string.accessibilityURL)
        forgotPasswordUrl = requireContext().getString(R.string.forgotPasswordURL)
        termsUrl = requireContext().getString(R.string.termsUrl)
        privacyUrl = requireContext().getString(R.string.privacyUrl)
        createAccountUrl = requireContext().getString(R.string.create_adobe_accountUrl)
        appPrivacyUrl = requireContext().getString(R.string.appPrivacyUrl)
        // ARG_PAGE may be absent, for example after newInstance, which sets no arguments, so
        // openPage receives null.
        openPage(arguments?.getString(ARG_PAGE))
    }

    companion object {
        @JvmStatic
        fun newInstance(): InformationWebFragment {
            return InformationWebFragment()
        }
    }
}
