/*
 * Names the information pages and links each one to its title and to its opener in
 * InformationWebFragment. A page moves between screens as its enum name under ARG_PAGE:
 * informationWebFragment writes the name, and openPage turns it back into a call.
 */
package information

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import es.velvitro.savia.R

/** The information pages the app shows in its web view, with their titles. */
enum class InformationPage(@StringRes val title: Int) {
    TERMS(R.string.INFO_TERMS),
    PRIVACY(R.string.INFO_PRIVACY),
    ACCESSIBILITY(R.string.INFO_ACCESSIBILITY),
    APP_PRIVACY(R.string.INFO_APP_PRIVACY),
    CREATE_ACCOUNT(R.string.INFO_CREATE_ACCOUNT),
    FORGOT_PASSWORD(R.string.INFO_FORGOT_PASSWORD)
}

/** Argument of InformationWebFragment: the name of the InformationPage it opens. */
const val ARG_PAGE = "page"

/**
 * The page is stored by name in the arguments, so it survives fragment recreation along with them.
 */
fun informationWebFragment(page: InformationPage): InformationWebFragment =
    InformationWebFragment.newInstance().apply { arguments = bundleOf(ARG_PAGE to page.name) }

/** Opens the page named [page]; no name (or an unknown one) opens nothing. */
internal fun InformationWebFragment.openPage(page: String?) {
    // Matching on the name avoids valueOf's exception for unknown names. A new page needs its own
    // branch here.
    when (InformationPage.entries.firstOrNull { it.name == page }) {
        InformationPage.TERMS -> openTerms()
        InformationPage.PRIVACY -> openPrivacy()
        InformationPage.ACCESSIBILITY -> openAccessibility()
        InformationPage.APP_PRIVACY -> openAppPrivacy()
        InformationPage.CREATE_ACCOUNT -> openCreateAccount()
        InformationPage.FORGOT_PASSWORD -> openForgotPassword()
        null -> {}
    }
}
