// Stand-in for the TorveVo reading engine (readercore), a renderer that cannot be had here. It
// lays a book's text (as the app got it from the library's server) out in pages for the text
// size, shows one page at a time in a selectable TextView, and keeps the engine's reading clock
// and favourite mark. No real typesetting: a page holds as many whole words as the size allows.
package readercore

import android.content.Context
import android.widget.TextView
import kotlin.math.floor

/** A book the engine reads: its id, title and chapters of plain text. */
class Book(private val id: String, val title: String, val chapters: List<Chapter>) {

    fun getId(): String = id

    class Chapter(val title: String, val text: String)
}

/** Reads one [Book]: paging, the page on screen, the reading clock and the favourite mark. */
class ReaderController(private val book: Book) {

    private class Page(val chapter: Int, val text: String)

    private var pages: List<Page> = emptyList()
    private var view: TextView? = null
    private var readingSince = 0L
    private var readMillis = 0L

    var fontSize = DEFAULT_FONT_SIZE
        private set
    var currentPage = 0
        private set
    var isFavorite = false
        private set

    val pageCount: Int get() = pages.size
    val currentChapter: Int get() = pages.getOrNull(currentPage)?.chapter ?: 0
    val pageText: String get() = pages.getOrNull(currentPage)?.text.orEmpty()

    init {
        layOut()
    }

    fun getBook(): Book = book

    fun isContentReady(): Boolean = pages.isNotEmpty()

    /** The engine's page view; the page on it follows every move. */
    fun createView(context: Context): TextView = TextView(context).apply {
        setTextIsSelectable(true)
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        view = this
        render()
    }

    fun nextPage(): Boolean = goToPage(currentPage + 1)

    fun previousPage(): Boolean = goToPage(currentPage - 1)

    /** Goes to the page [to] (0 to 1) of the way through the book. */
    fun goToProgress(to: Double) {
        goToPage(floor(to.coerceIn(0.0, 1.0) * pageCount + 1e-9).toInt().coerceAtMost(pageCount - 1))
    }

    /** How far through the book the page on screen starts, 0 to 1. */
    fun getProgress(): Double = if (pageCount == 0) 0.0 else currentPage.toDouble() / pageCount

    /** Where chapter [index] starts, as a progress. */
    fun chapterStart(index: Int): Double = pages.indexOfFirst { it.chapter == index }.coerceAtLeast(0).toDouble() / pageCount

    /** Lays the book out again for [size] (sp), staying at the same place. */
    fun setFontSize(size: Float) {
        val at = getProgress()
        fontSize = size
        layOut()
        goToProgress(at)
        render()
    }

    fun pauseReading() {
        if (readingSince != 0L) readMillis += System.currentTimeMillis() - readingSince
        readingSince = 0L
    }

    fun resumeReading() {
        if (readingSince == 0L) readingSince = System.currentTimeMillis()
    }

    /** Time spent reading while not paused, in ms. */
    fun readingTime(): Long = readMillis + if (readingSince == 0L) 0L else System.currentTimeMillis() - readingSince

    fun setFavorite(favorite: Boolean) {
        isFavorite = favorite
    }

    private fun goToPage(page: Int): Boolean {
        if (page !in pages.indices) return false
        currentPage = page
        render()
        return true
    }

    private fun render() {
        view?.textSize = fontSize
        view?.text = pageText
    }

    /** A page takes fewer characters the larger the text: CHARACTERS at the default size. */
    private fun layOut() {
        val perPage = (CHARACTERS * (DEFAULT_FONT_SIZE / fontSize) * (DEFAULT_FONT_SIZE / fontSize)).toInt()
        pages = book.chapters.flatMapIndexed { index, chapter ->
            val words = (chapter.title + "\n\n" + chapter.text).split(' ')
            val chapterPages = mutableListOf(StringBuilder())
            for (word in words) {
                if (chapterPages.last().length + word.length > perPage && chapterPages.last().isNotEmpty()) {
                    chapterPages.add(StringBuilder())
                }
                if (chapterPages.last().isNotEmpty()) chapterPages.last().append(' ')
                chapterPages.last().append(word)
            }
            chapterPages.map { Page(index, it.toString()) }
        }
    }

    companion object {
        const val DEFAULT_FONT_SIZE = 18f
        private const val CHARACTERS = 320
    }
}
