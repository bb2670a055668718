package sync

/** A change made offline (annotation, progress...) waiting to be sent to the library. */
data class SyncAction(
    val id: String = "",
    val recordId: String = "",
    val type: String = "",
    val payload: String = "",
    val created: Long = 0L
)
