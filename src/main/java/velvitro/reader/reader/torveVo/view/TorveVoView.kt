/*
 * The screen contract behind the engine's pages: the page fragment, seeking by progress, and its
 * panels.
 */
package velvitro.reader.reader.torveVo.view

import annotations.ReaderAnnotation

/** The reader's screen around the engine's pages: its page fragment, seek bar and panels. */
interface TorveVoView {
    fun getReaderFragment(): ReaderPageFragment
    fun seekTo(to: Double)
    fun showOptions()
    fun showTableOfContents()
    fun showAnnotation(annotation: ReaderAnnotation)
}
