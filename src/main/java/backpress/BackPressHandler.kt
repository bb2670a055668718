/*
 * The single query a screen answers each time back is pressed.
 */
package backpress

/** A screen that may consume a back press itself; true when it did. */
interface BackPressHandler {
    fun onBackPressedHandled(): Boolean
}
