/*
 * Opens a loaned book and connects the reading engine to the screen. onCreate wires the controls
 * and calls onRefresh, which fetches the text, builds a ReaderController and a TorveVoPresenter,
 * attaches ReaderPageFragment and jumps to the stored position. After that the presenter calls
 * back through TorveVoView: onPageSelected updates the seek bar and label and saves the position,
 * seekTo previews a drag, and the show methods open dialogs. controller and presenter stay null
 * until a load succeeds, so every control and callback checks them first. Highlights are kept in
 * ReaderDao; favourites and translations go to ReaderApi.
 */
package velvitro.reader.reader.base.view

import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import annotations.ReaderAnnotation
import app.base.BaseActivity
import app.reader.store.ReaderApi
import app.reader.store.ReaderDao
import app.reader.store.SessionStore
import es.velvitro.savia.R
import extensions.setVisible
import java.io.IOException
import java.util.UUID
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import progress.ProgressRepository
import readercore.Book
import readercore.ReaderController
import reading.Annotation
import reading.ReadingPosition
import recorddetail.ReaderNavigationListener
import torvevo.TorveVoPresenter
import translate.TranslateWidget
import utils.getDeviceLanguage
import velvitro.reader.reader.base.view.intent.ReaderIntent
import velvitro.reader.reader.torveVo.view.ReaderPageFragment
import velvitro.reader.reader.torveVo.view.TorveVoView
import velvitro.reader.record.model.dao.Record

/**
 * The ebook reader ReaderIntent opens on a loan: the book's text comes from the library, the
 * engine (readercore) pages it, and TorveVoPresenter moves through it. The page reached is kept
 * on the device and the book opens there next time.
 */
class ReaderActivity : BaseActivity(), TorveVoView, ReaderNavigationListener {

    private val api: ReaderApi by inject()
    private val dao: ReaderDao by inject()
    private val session: SessionStore by inject()
    /**
     * Created on first use, when onPageSelected first saves a position.
     */
    private val progress by lazy { ProgressRepository() }
    /** Positions are kept one after the other, in the order the pages were reached. */
    private val saving = Dispatchers.IO.limitedParallelism(1)
    /**
     * Read lazily from the intent; opening the activity without EXTRA_RECORD throws at onCreate's
     * first use of record.
     */
    private val record: Record by lazy { IntentCompat.getParcelableExtra(intent, ReaderIntent.EXTRA_RECORD, Record::class.java)!! }

    /**
     * Null until onRefresh succeeds; a retry replaces it with a fresh engine.
     */
    var controller: ReaderController? = null
        private set
    private var presenter: TorveVoPresenter? = null
    /**
     * Set in onCreate before the first load, so onPageSelected and seekTo can always use them.
     */
    private lateinit var seek: SeekBar
    private lateinit var pageLabel: TextView

    /** Highlight and Translate on the text selected on the page. */
    val selectionActions = object : ActionMode.Callback {
        // The menu ids match the reader_highlight and reader_translate buttons, so both paths end
        // in onTextAction.
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            menu.add(Menu.NONE, R.id.reader_highlight, Menu.NONE, R.string.READER_HIGHLIGHT)
            menu.add(Menu.NONE, R.id.reader_translate, Menu.NONE, R.string.READER_TRANSLATE)
            return true
        }

        // Returns false because the menu is left as built.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        // Closes the selection only when onTextAction handled the item.
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = onTextAction(item.itemId).also { if (it) mode.finish() }

        override fun onDestroyActionMode(mode: ActionMode) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)
        title = record.title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        seek = findViewById(R.id.reader_seek)
        pageLabel = findViewById(R.id.reader_page)
        // Before the first load these taps do nothing, because presenter is null.
        findViewById<View>(R.id.reader_previous).setOnClickListener { presenter?.previousPage() }
        findViewById<View>(R.id.reader_next).setOnClickListener { presenter?.nextPage() }
        findViewById<View>(R.id.reader_retry).setOnClickListener { onRefresh() }
        findViewById<View>(R.id.reader_contents).setOnClickListener { presenter?.openTableOfContents() }
        findViewById<View>(R.id.reader_annotations).setOnClickListener { chooseAnnotation() }
        findViewById<View>(R.id.reader_options).setOnClickListener { presenter?.showOptions() }
        // isChecked already holds the new state when the click arrives.
        findViewById<CheckBox>(R.id.reader_favorite).setOnClickListener { setFavorite((it as CheckBox).isChecked) }
        for (action in listOf(R.id.reader_highlight, R.id.reader_translate)) {
            findViewById<View>(action).setOnClickListener { onTextAction(action) }
        }
        seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, value: Int, fromUser: Boolean) {
                // Only user drags preview a page; progress set in onPageSelected and seekTo
                // arrives with fromUser false and is ignored.
                if (fromUser) presenter?.seekTo(fraction(value))
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            override fun onStopTrackingTouch(bar: SeekBar) {
                // The drag only previewed through seekTo; the release moves the engine with
                // goToProgress.
                presenter?.goToProgress(fraction(bar.progress))
            }
        })
        onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Before the first load presenter is null; onRefresh resumes reading itself once the book
        // has loaded.
        presenter?.resumeReading()
    }

    override fun onPause() {
        presenter?.pauseReading()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        onClose()
        return true
    }

    /** Loads the book's text from the library and opens it where the user stopped. */
    override fun onRefresh() {
        // Retry comes through here too: loading hides the page and the action controls.
        showState(loading = true)
        lifecycleScope.launch {
            val text = try {
                // The token extra may be absent, in which case null is passed.
                api.getBookText(record.id, intent.getStringExtra(ReaderIntent.EXTRA_TOKEN))
            } catch (e: IOException) {
                // Only an IOException becomes the error state with retry; any other exception
                // escapes the coroutine.
                showState(error = e.message ?: getString(R.string.READER_LOAD_ERROR))
                return@launch
            }
            // Chapters keep the order the library sent them in.
            val reader = ReaderController(Book(record.id, text.title, text.chapters.map { Book.Chapter(it.title, it.text) }))
            reader.setFavorite(text.favorite)
            controller = reader
            val presenter = TorveVoPresenter(this@ReaderActivity, reader).also { presenter = it }
            // commitNow attaches the page synchronously, so getReaderFragment finds it before
            // goToProgress runs; replace drops the page of an earlier load.
            supportFragmentManager.beginTransaction().replace(R.id.reader_page_container, ReaderPageFragment(), PAGE).commitNow()
            showState()
            // The stored position is read off the main thread, then applied back on it.
            val stored = withContext(Dispatchers.IO) { presenter.getCurrentPosition() }
            presenter.goToProgress(stored.progress)
            // onResume may have run while presenter was still null, so reading resumes here when
            // the activity is already resumed.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) presenter.resumeReading()
            findViewById<CheckBox>(R.id.reader_favorite).isChecked = reader.isFavorite
        }
    }

    override fun onClose() {
        finish()
    }

    /** Shows the page reached and keeps it as the book's reading position. */
    override fun onPageSelected(page: Int) {
        val reader = controller ?: return
        // coerceAtLeast keeps max at 0 for a book with no pages. For example, with 10 pages and
        // page 3: max is 9, progress is 3, the label gets 4 and 10, and both buttons are enabled.
        seek.max = (reader.pageCount - 1).coerceAtLeast(0)
        seek.progress = page
        pageLabel.text = getString(R.string.READER_PAGE, page + 1, reader.pageCount)
        findViewById<View>(R.id.reader_previous).isEnabled = page > 0
        findViewById<View>(R.id.reader_next).isEnabled = page < reader.pageCount - 1
        // Each page reached is saved with the engine's chapter and progress and the current time.
        val position = ReadingPosition(record.id, reader.currentChapter, reader.getProgress(), System.currentTimeMillis())
        lifecycleScope.launch(saving) { progress.savePosition(position) }
    }

    /**
     * Valid only after onRefresh committed the page; the non-null cast throws before that.
     */
    override fun getReaderFragment(): ReaderPageFragment = supportFragmentManager.findFragmentByTag(PAGE) as ReaderPageFragment

    /** While the seek bar is dragged: the page it points at. */
    override fun seekTo(to: Double) {
        val count = controller?.pageCount ?: return
        // With 10 pages, 0.5 gives page 5, and 1.0 gives 10, which is clamped to 9. The 1e-9 keeps
        // a fraction made by fraction(page) that lands a hair below an integer on that page; a
        // book with no pages gives 0.
        val page = floor(to * count + 1e-9).toInt().coerceIn(0, (count - 1).coerceAtLeast(0))
        seek.progress = page
        pageLabel.text = getString(R.string.READER_PAGE, page + 1, count)
    }

    /** The text size, with the time read so far (the engine's clock stops while paused). */
    override fun showOptions() {
        val reader = controller ?: return
        // Whole minutes, rounded down: 150,000 ms gives 2.
        val minutes = reader.readingTime() / 60_000
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.READER_OPTIONS_TITLE, minutes))
            .setSingleChoiceItems(R.array.READER_TEXT_SIZES, FONT_SIZES.indexOf(reader.fontSize)) { dialog, which ->
                reader.setFontSize(FONT_SIZES[which])
                presenter?.refresh()
                dialog.dismiss()
            }
            .show()
    }

    override fun showTableOfContents() {
        val reader = controller ?: return
        // Tapping a chapter jumps to the progress chapterStart gives for its index.
        AlertDialog.Builder(this)
            .setTitle(R.string.READER_CONTENTS)
            .setItems(reader.getBook().chapters.map { it.title }.toTypedArray()) { _, which ->
                presenter?.goToProgress(reader.chapterStart(which))
            }
            .show()
    }

    override fun showAnnotation(annotation: ReaderAnnotation) {
        // The title is the annotation's chapter, or none when the index is out of range or no book
        // is loaded.
        AlertDialog.Builder(this)
            .setTitle(controller?.getBook()?.chapters?.getOrNull(annotation.chapter)?.title)
            .setMessage(annotation.text)
            .setPositiveButton(R.string.READER_GO_TO) { _, _ -> presenter?.goToProgress(annotation.progress) }
            .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
            .show()
    }

    /** Highlight or Translate on the selected text, else on the whole page. */
    private fun onTextAction(itemId: Int): Boolean {
        val reader = controller ?: return false
        val text = getReaderFragment().selectedText().ifBlank { reader.pageText }
        when (itemId) {
            R.id.reader_highlight -> lifecycleScope.launch {
                // Progress is stored as a string; chooseAnnotation parses it back and falls back
                // to 0.0.
                dao.insertAnnotation(
                    Annotation(UUID.randomUUID().toString(), record.id, reader.currentChapter, reader.getProgress().toString(),
                        text, created = System.currentTimeMillis())
                )
                Toast.makeText(this@ReaderActivity, R.string.READER_HIGHLIGHTED, Toast.LENGTH_SHORT).show()
            }
            R.id.reader_translate -> lifecycleScope.launch {
                val translation = try {
                    // The translation target is the device language.
                    api.translate(text, getDeviceLanguage())
                } catch (e: IOException) {
                    Toast.makeText(this@ReaderActivity, e.message, Toast.LENGTH_LONG).show()
                    return@launch
                }
                // Reuses the widget already attached under TRANSLATION and adds one only the first
                // time.
                val widget = supportFragmentManager.findFragmentByTag(TRANSLATION) as? TranslateWidget
                    ?: TranslateWidget.newInstance().also {
                        supportFragmentManager.beginTransaction().replace(R.id.reader_widget_container, it, TRANSLATION).commitNow()
                    }
                widget.showTranslationResult(translation)
            }
            else -> return false
        }
        // Returns true at once, before the highlight or translation has finished, so the selection
        // closes.
        return true
    }

    /** The book's highlights, kept on the device; the one chosen is shown. */
    private fun chooseAnnotation() = lifecycleScope.launch {
        // Highlights come only from the device database, never from the library.
        val highlights = dao.getAnnotationsByBookId(record.id)
        if (highlights.isEmpty()) {
            Toast.makeText(this@ReaderActivity, R.string.READER_NO_ANNOTATIONS, Toast.LENGTH_SHORT).show()
            return@launch
        }
        // Each row shows at most the first 80 characters of the highlight.
        AlertDialog.Builder(this@ReaderActivity)
            .setTitle(R.string.READER_ANNOTATIONS)
            .setItems(highlights.map { it.text.take(80) }.toTypedArray()) { _, which ->
                val chosen = highlights[which]
                // A stored position that cannot be parsed opens at progress 0.0.
                presenter?.openAnnotation(ReaderAnnotation(chosen.id, chosen.text, chosen.chapter, chosen.position.toDoubleOrNull() ?: 0.0))
            }
            .show()
    }

    /** Marks the book in the engine and at the library; a refusal takes the mark back. */
    private fun setFavorite(favorite: Boolean) {
        presenter?.setFavorite(favorite)
        lifecycleScope.launch {
            try {
                if (favorite) api.addFavorite(session.userId, record.id) else api.deleteFavorite(session.userId, record.id)
            } catch (e: IOException) {
                // Only an IOException reverts; any other failure leaves the engine and the
                // checkbox marked.
                presenter?.setFavorite(!favorite)
                findViewById<CheckBox>(R.id.reader_favorite).isChecked = !favorite
                Toast.makeText(this@ReaderActivity, e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Page divided by page count, with the count at least 1: page 5 of 10 gives 0.5. Without a
     * controller the page itself is returned as a double.
     */
    private fun fraction(page: Int): Double = page.toDouble() / (controller?.pageCount ?: 1).coerceAtLeast(1)

    /**
     * Called with no arguments it shows the page and actions; loading hides them, and an error
     * shows its message with retry.
     */
    private fun showState(loading: Boolean = false, error: String? = null) {
        findViewById<View>(R.id.reader_loading).setVisible(loading)
        findViewById<View>(R.id.reader_error).setVisible(error != null)
        findViewById<TextView>(R.id.reader_error_message).text = error
        findViewById<View>(R.id.reader_page_container).setVisible(!loading && error == null)
        findViewById<View>(R.id.reader_actions).setVisible(!loading && error == null)
    }

    private companion object {
        const val PAGE = "reader_page"
        const val TRANSLATION = "reader_translation"
        /**
         * The dialog's choice index indexes this list, so R.array.READER_TEXT_SIZES must list its
         * three sizes in the same order.
         */
        val FONT_SIZES = listOf(14f, ReaderController.DEFAULT_FONT_SIZE, 24f)
    }
}
