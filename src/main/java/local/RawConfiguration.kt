package local

/** The stored configuration: the server's json as received, and when it was saved. */
data class RawConfiguration(
    var json: String? = null,
    var savedAt: Long = 0L
)
