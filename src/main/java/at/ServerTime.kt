/*
 * Holds the latest server timestamp; it is volatile, so any thread sees the newest update.
 */
package at

/** The server's clock as last seen in a response, to judge expiries against it. */
object ServerTime {

    @Volatile
    var lastUpdate: Long = 0L
        private set

    @JvmStatic
    fun update(timeStamp: Long) {
        lastUpdate = timeStamp
    }
}
