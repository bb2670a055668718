/*
 * An interface only; what each move does, and what getCurrentPosition then reports, is up to each
 * implementation.
 */
package navigation

import reading.ReadingPosition

/** Moves through a book in the reader: page by page, to a place (0 to 1), and back to the page. */
interface ReaderNavigation {
    fun getCurrentPosition(): ReadingPosition
    fun nextPage()
    fun previousPage()
    fun goToProgress(to: Double)
    fun refresh()
}
