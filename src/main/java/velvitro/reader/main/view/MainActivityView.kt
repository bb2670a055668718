/*
 * Declares no members itself; only the nested MainViewListener is meant to be implemented.
 */
package velvitro.reader.main.view

/** What the main screen asks of its sections. */
interface MainActivityView {

    /** A section that can open the library's whole catalogue when the main screen asks. */
    interface MainViewListener {
        fun openCatalog()
    }
}
