/*
 * Data of one hold. Its status string can also be read as a HoldStatus.
 */
package hold

/**
 * A hold (reservation) of the signed-in user: the record, its queue position and its state as the
 * server words it (see HoldStatus). Dates in ms.
 */
data class Hold(
    val holdId: String = "",
    val recordId: String = "",
    val title: String = "",
    val author: String = "",
    val status: String? = null,
    val position: Int = 0,
    val expirationDate: Long = 0L
) {
    /**
     * Worked out again on each read. A null status is passed to fromString as it is.
     */
    val holdStatus: HoldStatus get() = HoldStatus.fromString(status)
}
