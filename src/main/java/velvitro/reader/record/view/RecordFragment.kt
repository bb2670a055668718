/*
 * Shows one catalogue record and acts on it, as the RecordView of a RecordDetailPresenter that is
 * created with the layout and destroyed with it. Clicks and tab changes go to the presenter, which
 * calls back the show and set methods here. Those look their views up in the current layout, so
 * they must only be called between onViewCreated and onDestroyView. A single screen state switches
 * whole panels. Reviews are listed as text rows, cut to a few until expanded. Related records are
 * rows whose index matches their position in the related list.
 */
package velvitro.reader.record.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.reader.store.SessionStore
import downloads.DownloadedBook
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import dialogs.DialogHelper
import es.velvitro.savia.R
import extensions.loadImage
import extensions.setVisible
import org.koin.android.ext.android.inject
import recorddetail.RecordDetailPresenter
import recorddetail.RecordView
import recordlink.RecordLink
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.main.model.network.response.BookInfoResponse
import velvitro.reader.reader.base.view.intent.ReaderIntent
import velvitro.reader.record.model.dao.Record
import velvitro.reader.record.model.network.response.RecordRate
import velvitro.reader.record.model.network.response.ReviewInfo
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

/**
 * The record detail screen, a RecordView driven by RecordDetailPresenter: the record's
 * information, reviews and related records, and borrowing, reading, favourites, sharing and
 * searching. Its host implements RecordListener and hears when the user closes the record.
 */
class RecordFragment : Fragment(), RecordView, RecordDetailPresenter.Navigation {

    /**
     * close() falls back on this only when there is no back-stack entry to pop.
     */
    interface RecordListener {
        fun onRecordClosed()
    }

    private val session: SessionStore by inject()
    /**
     * Set only when the attaching context implements the interface; otherwise closing without a
     * back stack does nothing.
     */
    private var listener: RecordListener? = null
    /**
     * Null outside the view's lifetime, so late clicks from rows or chips are ignored through the
     * safe calls.
     */
    private var presenter: RecordDetailPresenter? = null
    /**
     * Until showRecord sets this, the share and favourite clicks do nothing.
     */
    private var record: Record? = null
    /**
     * This is the last link from showRecordAction or showRecordLink. Its url feeds both sharing
     * and the link button.
     */
    private var link: RecordLink? = null
    /**
     * The reviews are kept so onShowMoreReview can redraw them. Once set, allReviewsShown stays
     * true until clearReviews.
     */
    private var reviews: List<ReviewInfo> = emptyList()
    private var allReviewsShown = false
    /**
     * Entry i belongs to child row i of record_related_section; the row clicks, updateRecordItem
     * and removeRecordItem rely on this.
     */
    private val related = mutableListOf<RecordAdapterModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? RecordListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_record_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments become an empty bundle. The id then comes from ARG_RECORD_ID, else
        // ARG_INFO_RECORD_ID, else "".
        val args = arguments ?: Bundle()
        val presenter = RecordDetailPresenter(this, args.getString(ARG_RECORD_ID) ?: args.getString(ARG_INFO_RECORD_ID).orEmpty(),
            this, requireContext()).also { presenter = it }
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.i_arrow_back_header_24)
            setNavigationOnClickListener { presenter.onBackClicked() }
            menu.add(R.string.RECORD_FOLLOWED_AUTHORS).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener {
                findNavController().navigate(R.id.followedAuthorsFragment)
                true
            }
        }
        click(R.id.record_retry) { presenter.onRefreshRequested() }
        click(R.id.record_borrow) { presenter.onLoanRequested() }
        click(R.id.record_read) { presenter.onReadRequested() }
        click(R.id.record_share) { record?.let { presenter.onShareRecord(it.title, link?.url.orEmpty()) } }
        // A checkbox has already toggled when its click listener runs, so isChecked is the new
        // favourite state.
        click(R.id.record_favorite) { record?.let { presenter.onFavoriteChanged(it.id, find<CheckBox>(R.id.record_favorite).isChecked) } }
        click(R.id.record_follow) { presenter.onFollowAuthor() }
        click(R.id.record_author) { presenter.onSearch(RecordDetailPresenter.SEARCH_AUTHOR) }
        click(R.id.record_link) { link?.url?.let { open(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
        click(R.id.record_reviews_more) { onShowMoreReview() }
        click(R.id.record_review_write) { writeReview() }
        // Selecting a tab shows only that tab's section. Reselecting the current tab changes
        // nothing.
        find<TabLayout>(R.id.record_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showSection(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        val rss = BundleCompat.getParcelable(args, ARG_RSS, RecordRssUI::class.java)
        // An RSS record passed in is shown from the bundle; only without one are the details
        // loaded.
        if (rss != null) presenter.showRssRecord(rss) else presenter.loadRecordDetails()
        // This runs after the listener is attached, so the reviews section is shown as well as the
        // tab.
        if (args.getBoolean(ARG_OPEN_COMMENTS)) setSelectedTab(RecordDetailPresenter.TAB_REVIEWS)
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResumeView()
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the views go and then dropped, so later callbacks that
        // use presenter?. do nothing.
        presenter?.destroy()
        presenter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    override fun showRecord(record: Record) {
        this.record = record
        find<Toolbar>(R.id.toolbar).title = record.title
    }

    /** The subjects, each a search of the catalogue. */
    override fun showRecordMainInfo(bookInfo: BookInfoResponse) {
        val subjects = find<ChipGroup>(R.id.record_subjects)
        // Existing chips are removed first, so a repeated call does not duplicate subjects. The
        // subject is used as both values of the category.
        subjects.removeAllViews()
        bookInfo.subjects.forEach { subject ->
            subjects.addView(Chip(requireContext()).apply {
                text = subject
                setOnClickListener { presenter?.onCategorySelected(DownloadedBook.RelatedCategory(subject, subject)) }
            })
        }
    }

    override fun showRecordAction(action: RecordLink) {
        link = action
        find<TextView>(R.id.record_status).setText(
            when {
                action.isCheckout -> R.string.RECORD_STATUS_ON_LOAN
                action.available -> R.string.RECORD_STATUS_AVAILABLE
                else -> R.string.RECORD_STATUS_UNAVAILABLE
            }
        )
    }

    override fun showTitle(value: String) {
        find<TextView>(R.id.record_title).text = value
        find<Toolbar>(R.id.toolbar).title = value
    }

    override fun showSubtitle(value: String) = text(R.id.record_subtitle, value)

    override fun showBookFormat(bookInfoFormat: BookInfoFormat) {
        find<TextView>(R.id.record_format).apply {
            text = bookInfoFormat.format
            val size = lineHeight
            // The format icon is scaled to a square one text line high and placed at the start of
            // the text.
            val icon = ContextCompat.getDrawable(context, bookInfoFormat.icon(context))?.apply { setBounds(0, 0, size, size) }
            setCompoundDrawablesRelative(icon, null, null, null)
        }
    }

    override fun showAuthor(value: String) = text(R.id.record_author, value)

    override fun showRecordRate(recordRate: RecordRate) =
        text(R.id.record_rate, if (recordRate.count == 0) "" else getString(R.string.RECORD_RATING, recordRate.average, recordRate.count))

    /**
     * A blank value becomes null, so the row is hidden instead of showing a label with nothing
     * after it.
     */
    override fun showPublisher(value: String) = text(R.id.record_publisher, value.ifBlank { null }?.let { getString(R.string.RECORD_PUBLISHER, it) })

    override fun showLanguage(value: String) = text(R.id.record_language, value.ifBlank { null }?.let { getString(R.string.RECORD_LANGUAGE, it) })

    override fun showLoanDates(checkout: String, expiration: String) =
        text(R.id.record_loan_dates, getString(R.string.RECORD_LOAN_DATES, checkout, expiration))

    /**
     * An empty cover URL is passed as null.
     */
    override fun showCover(httpCoverUrl: String) = loadImage(find<ImageView>(R.id.record_cover), httpCoverUrl.ifEmpty { null })

    override fun showIsbn(isbn: String) = text(R.id.record_isbn, isbn.ifBlank { null }?.let { getString(R.string.RECORD_ISBN, it) })

    override fun showDescription(description: String) = text(R.id.record_description, description)

    override fun hideDescription() = text(R.id.record_description, null)

    override fun showRecordDetails() = showState(content = true)

    override fun showLoading() = showState(loading = true)

    override fun setRatingValue(value: Float) {
        find<RatingBar>(R.id.record_rating).rating = value
    }

    override fun showReviews(infos: List<ReviewInfo>) {
        reviews = infos
        val list = find<LinearLayout>(R.id.record_reviews)
        list.removeAllViews()
        // With REVIEWS_SHOWN 3 and five reviews, three rows are drawn and the more button shows
        // because 5 > 3.
        val shown = if (allReviewsShown) infos else infos.take(REVIEWS_SHOWN)
        shown.forEach { review ->
            val stars = "★".repeat(review.rating) + "☆".repeat(5 - review.rating.coerceIn(0, 5))
            // Reviews with no stars show only the author and the text.
            list.addView(row((if (review.rating > 0) "$stars  " else "") + review.author + "\n" + review.text))
        }
        find<View>(R.id.record_reviews_more).setVisible(infos.size > shown.size)
    }

    /** All the reviews, not only the first ones. */
    override fun onShowMoreReview() {
        allReviewsShown = true
        showReviews(reviews)
    }

    override fun setFavoriteState(isFavorite: Boolean) {
        find<CheckBox>(R.id.record_favorite).isChecked = isFavorite
    }

    override fun showRecordLink(recordLink: RecordLink) {
        link = recordLink
        // The link button is shown only when the link has a URL.
        find<View>(R.id.record_link).setVisible(recordLink.url != null)
    }

    override fun showRelatedRecords(relatedRecords: List<RecordAdapterModel>) {
        related.clear()
        related += relatedRecords
        val section = find<LinearLayout>(R.id.record_related_section)
        section.removeAllViews()
        relatedRecords.forEach { model ->
            section.addView(row("").apply { setOnClickListener { presenter?.onRecordItemAction(model.id, related[section.indexOfChild(this)]) } })
        }
        // Rows are added empty first and then filled by position, through the same path that later
        // updates use.
        relatedRecords.forEachIndexed { position, model -> updateRecordItem(model, position) }
    }

    override fun setDownloadEnabled(activate: Boolean) {
        find<View>(R.id.record_borrow).isEnabled = activate
        find<View>(R.id.record_read).isEnabled = activate
    }

    override fun setReviewsVisible(doShow: Boolean) {
        val tabs = find<TabLayout>(R.id.record_tabs)
        // The tab's view is hidden rather than the tab removed, so TAB_REVIEWS stays a valid
        // position.
        tabs.getTabAt(RecordDetailPresenter.TAB_REVIEWS)?.view?.setVisible(doShow)
        // If the reviews tab is hidden while selected, the info tab is selected instead.
        if (!doShow && tabs.selectedTabPosition == RecordDetailPresenter.TAB_REVIEWS) setSelectedTab(RecordDetailPresenter.TAB_INFO)
    }

    override fun showReviewCount(count: Int) = text(R.id.record_review_count, resources.getQuantityString(R.plurals.RECORD_REVIEW_COUNT, count, count))

    /** No related records. */
    override fun showEmptyView() {
        related.clear()
        find<LinearLayout>(R.id.record_related_section).apply {
            removeAllViews()
            addView(row(getString(R.string.RECORD_NO_RELATED)))
        }
    }

    override fun clearReviews() {
        reviews = emptyList()
        allReviewsShown = false
        find<LinearLayout>(R.id.record_reviews).removeAllViews()
        find<View>(R.id.record_reviews_more).setVisible(false)
    }

    override fun isReviewEnabled(): Boolean = session.getConfiguration()?.reviewsEnabled == true

    override fun updateRecordItem(record: RecordAdapterModel, position: Int) {
        // Positions outside the list are ignored, for example an update that arrives after the
        // list shrank.
        if (position !in related.indices) return
        related[position] = record
        // Rows are built by row(), so each child is a TextView.
        val row = find<LinearLayout>(R.id.record_related_section).getChildAt(position) as TextView
        // An empty title shows "…" as a placeholder until a filled model arrives.
        row.text = if (record.title.isEmpty()) "…" else record.title + "\n" + record.subtitle
    }

    /** Hidden in place, so the other rows keep their positions. */
    override fun removeRecordItem(record: RecordAdapterModel) {
        val position = related.indexOfFirst { it.id == record.id }
        // An unknown id is ignored.
        if (position >= 0) find<LinearLayout>(R.id.record_related_section).getChildAt(position).setVisible(false)
    }

    override fun setReadButtonVisible(doShow: Boolean) = find<View>(R.id.record_read).setVisible(doShow)

    override fun setLoanButtonVisible(doShow: Boolean) = find<View>(R.id.record_borrow).setVisible(doShow)

    override fun setActionButtons(availability: Boolean, isCheckout: Boolean, hasFormatsDownloads: Boolean, doShow: Boolean) {
        find<View>(R.id.record_actions).setVisible(doShow)
        // Borrowing is enabled only for an available record that is not already on loan.
        find<Button>(R.id.record_borrow).isEnabled = availability && !isCheckout
        // The download hint shows only for a checked-out record that has downloadable formats.
        find<View>(R.id.record_download_hint).setVisible(isCheckout && hasFormatsDownloads)
    }

    override fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

    override fun showErrorDialog(title: String, body: String) {
        DialogHelper.show(requireContext(), false, title, body, getString(R.string.REUSABLE_KEY_ACCEPT))
    }

    override fun showRetry() = showState(message = getString(R.string.RECORD_LOAD_ERROR), retry = true)

    override fun showDownloadError() = showErrorDialog(getString(R.string.ALERT_TITLE_ERROR), getString(R.string.RECORD_BORROW_ERROR))

    override fun showEmptyReviews() {
        find<LinearLayout>(R.id.record_reviews).addView(row(getString(R.string.RECORD_NO_REVIEWS)))
        showReviewCount(0)
    }

    override fun hideLoading() = find<View>(R.id.record_loading).setVisible(false)

    override fun setSelectedTab(position: Int) {
        val tabs = find<TabLayout>(R.id.record_tabs)
        // Selecting a tab fires the tab listener, which switches the section. If the tab is
        // already selected, the section stays as it is.
        tabs.selectTab(tabs.getTabAt(position))
    }

    override fun showNoContent() = showState(message = getString(R.string.RECORD_NOT_FOUND))

    override fun openSearch(searchParams: String) =
        findNavController().navigate(R.id.search_nav_graph, bundleOf(ARG_SEARCH_PARAMS to searchParams))

    override fun share(text: String) =
        open(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))

    /**
     * The reader is always opened in streaming mode from this screen.
     */
    override fun openReader(record: Record, token: String?) = ReaderIntent(requireActivity(), record, token, true).launch()

    override fun close() {
        // popBackStack returns false when there is nothing to pop; only then is the host told to
        // close.
        if (!findNavController().popBackStack()) listener?.onRecordClosed()
    }

    private fun writeReview() {
        val context = requireContext()
        // The rating is whole stars from 0 to 5.
        val stars = RatingBar(context).apply {
            numStars = 5
            stepSize = 1f
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val text = EditText(context).apply { setHint(R.string.RECORD_REVIEW_HINT) }
        AlertDialog.Builder(context)
            .setTitle(R.string.RECORD_WRITE_REVIEW)
            .setView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(stars)
                addView(text)
            })
            .setPositiveButton(R.string.RECORD_REVIEW_SEND) { _, _ ->
                presenter?.onReviewSubmitted("", text.text.toString(), stars.rating.toString(), stars.rating > 0)
            }
            .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
            .show()
    }

    private fun showSection(position: Int) {
        find<View>(R.id.record_info_section).setVisible(position == RecordDetailPresenter.TAB_INFO)
        find<View>(R.id.record_reviews_section).setVisible(position == RecordDetailPresenter.TAB_REVIEWS)
        // TAB_RELATED is a local constant, while the other two positions come from the presenter.
        find<View>(R.id.record_related_section).setVisible(position == TAB_RELATED)
    }

    /**
     * Every panel is set on each call, so exactly the requested state shows. For example,
     * showRetry shows the message and retry, and hides loading and content.
     */
    private fun showState(loading: Boolean = false, content: Boolean = false, message: String? = null, retry: Boolean = false) {
        find<View>(R.id.record_loading).setVisible(loading)
        find<View>(R.id.record_content).setVisible(content)
        find<View>(R.id.record_message_panel).setVisible(message != null)
        find<TextView>(R.id.record_message).text = message
        find<View>(R.id.record_retry).setVisible(retry)
    }

    /** [value] on the view [id], which shows only with a value. */
    private fun text(id: Int, value: String?) = find<TextView>(id).let {
        // A view with a null or blank value is hidden, so empty fields leave no gaps.
        it.text = value
        it.setVisible(!value.isNullOrBlank())
    }

    private fun row(value: String) = TextView(requireContext()).apply {
        text = value
        // The padding is in pixels, not dp.
        setPadding(0, 12, 0, 12)
    }

    private fun open(intent: Intent) {
        try {
            startActivity(intent)
        } catch (noApp: ActivityNotFoundException) {
            showMessage(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
        }
    }

    private fun click(id: Int, action: () -> Unit) = find<View>(id).setOnClickListener { action() }

    /**
     * requireView throws when there is no view, so every caller must run while the layout exists.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    companion object {
        const val ARG_RECORD_ID = "bundle_record_id"
        private const val ARG_INFO_RECORD_ID = "recordId"
        private const val ARG_RSS = "bundle_record_rss"
        private const val ARG_OPEN_COMMENTS = "openComments"
        private const val ARG_SEARCH_PARAMS = "search_params"
        private const val TAB_RELATED = 2
        // This is the number of reviews drawn before the user asks for all of them.
        private const val REVIEWS_SHOWN = 3
    }
}
