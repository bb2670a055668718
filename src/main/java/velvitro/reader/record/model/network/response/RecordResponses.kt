package velvitro.reader.record.model.network.response

/** The readers' rating of a record: the mean of their stars (0 to 5) and how many gave one. */
data class RecordRate(val average: Float = 0f, val count: Int = 0)

/** A reader's review of a record: who wrote it, the text, the stars (0: none) and when (ms). */
data class ReviewInfo(
    val id: String = "",
    val author: String = "",
    val text: String = "",
    val rating: Int = 0,
    val date: Long = 0L
)
