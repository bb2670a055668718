/*
 * The About screen switches between the list of rows and one child page fragment shown in
 * info_page. showPage keeps four things in step with which page is open: the rows, the page area,
 * back handling and the toolbar title.
 */
package information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.base.ToolbarFragment
import app.base.showScreenToolbar
import es.velvitro.savia.R
import extensions.setVisible

/**
 * The About screen: a row per information page; a row opens its page below the toolbar, and back
 * returns to the rows. Given a page ([ARG_PAGE], as InformationActivity does) it shows that page
 * alone, and back leaves.
 */
class InformationFragment : ToolbarFragment() {

    /**
     * Only these pages have a row here. CREATE_ACCOUNT and FORGOT_PASSWORD can only be opened
     * through ARG_PAGE.
     */
    private val rows = mapOf(
        R.id.info_terms to InformationPage.TERMS,
        R.id.info_privacy to InformationPage.PRIVACY,
        R.id.info_accessibility to InformationPage.ACCESSIBILITY,
        R.id.info_app_privacy to InformationPage.APP_PRIVACY
    )
    private val closePage = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            childFragmentManager.findFragmentById(R.id.info_page)?.let {
                // Uses commitNow so the page is removed at once, before the rows come back.
                childFragmentManager.beginTransaction().remove(it).commitNow()
            }
            showPage(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_information, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's back button goes through the dispatcher, so an open page is closed first.
        showScreenToolbar(view, getString(R.string.ABOUT_SECTION_TITLE)) { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Tied to the view's lifecycle, so the callback is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, closePage)
        rows.forEach { (id, page) -> view.findViewById<View>(id).setOnClickListener { open(page) } }
        // After recreation, the restored child page tells which page is open. Otherwise, a page
        // given in the arguments is opened now. An unknown page name makes valueOf throw.
        val shown = childFragmentManager.findFragmentById(R.id.info_page)?.arguments?.getString(ARG_PAGE)
            ?: arguments?.getString(ARG_PAGE)?.also { open(InformationPage.valueOf(it)) }
        showPage(InformationPage.entries.firstOrNull { it.name == shown })
    }

    private fun open(page: InformationPage) {
        childFragmentManager.beginTransaction().replace(R.id.info_page, informationWebFragment(page)).commit()
        showPage(page)
    }

    private fun showPage(page: InformationPage?) {
        val view = view ?: return
        view.findViewById<View>(R.id.info_rows).setVisible(page == null)
        view.findViewById<View>(R.id.info_page).setVisible(page != null)
        // Back closes an open page only in About mode. When the fragment was given a page, back
        // leaves the screen as usual.
        closePage.isEnabled = page != null && arguments?.getString(ARG_PAGE) == null
        configureToolbar(getString(page?.title ?: R.string.ABOUT_SECTION_TITLE))
    }
}
