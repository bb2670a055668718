/*
 * hasBeenHandled only ever goes from false to true, inside getContentIfNotHandled; peekContent
 * ignores it.
 */
package util

/**
 * A value handed from a view model to a screen once: getContentIfNotHandled returns it the first
 * time and null afterwards, while content always returns it.
 */
open class Event<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
