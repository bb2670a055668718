/*
 * Defines the plain data types the reading features pass around: loans, annotations and notes,
 * last-used and reading positions, media parts, events, statistics, record details and download
 * progress. Each is an immutable data class whose fields all have defaults (empty strings, zeros,
 * false, null or empty lists), so any of them can be built with no arguments and copied with
 * changes. Loan is reused inside RecordDetails, where the record screen reads the user's loan.
 */
package reading

/** A loan of the signed-in user. Dates in ms. */
data class Loan(
    val loanId: String = "",
    val recordId: String = "",
    val title: String = "",
    val author: String = "",
    val coverUrl: String? = null,
    val format: String = "",
    val checkoutDate: Long = 0L,
    val expirationDate: Long = 0L,
    val renewable: Boolean = false,
    val streaming: Boolean = false,
    // How the loan opens (model.BookId): its checkout and format ids, who serves it (OCS or
    // EXTERNAL), whether it is a sample or an interactive book, its addresses and access token,
    // the Findaway player id and where the user stopped.
    val checkoutId: Int = 0,
    val formatId: Int = 0,
    val source: String? = null,
    val sample: Boolean = false,
    val interactive: Boolean = false,
    val thumbnail: String? = null,
    val url: String? = null,
    val htmlUrl: String? = null,
    val webUrl: String? = null,
    val token: String? = null,
    val nubeplayerId: String? = null,
    val chapter: Int? = null,
    val mediaLength: Long = 0L,
    val progress: Double? = null,
    val lastUsedDate: Long? = null
)

/** A highlight or bookmark in a record. */
data class Annotation(
    val id: String = "",
    val recordId: String = "",
    val chapter: Int = 0,
    val position: String = "",
    val text: String = "",
    val note: String = "",
    val color: String = "",
    val created: Long = 0L
)

/**
 * A note the user wrote at a position in a record; the position is kept as a string, as in
 * Annotation.
 */
data class ReadingNote(
    val id: String = "",
    val recordId: String = "",
    val position: String = "",
    val text: String = "",
    val created: Long = 0L
)

/** Where the user stopped in a record, to carry on there (also on other devices). */
data class LastUsed(
    val recordId: String = "",
    val userId: String = "",
    val format: String = "",
    val chapter: Int = 0,
    val progress: Float = 0f,
    val date: Long = 0L,
    /** Seconds into the chapter, for audio and video. */
    val position: Long = 0L
)

/**
 * A reading position in a book; progress here is a Double, whereas LastUsed keeps it as a Float.
 */
data class ReadingPosition(
    val bookId: String = "",
    val chapter: Int = 0,
    val progress: Double = 0.0,
    val updated: Long = 0L
)

/** One playable part (chapter) of an audio or video record. */
data class MediaRecord(
    val recordId: String = "",
    val chapter: Int = 0,
    val title: String = "",
    val url: String = "",
    val duration: Long = 0L,
    val id: Int = 0,
    val order: Int = 0,
    val loanId: String = "",
    val playerId: String = ""
)

/**
 * One event on a record; type and value are free strings, so their meaning is set by whoever
 * writes them.
 */
data class ReadingEvent(
    val recordId: String = "",
    val type: String = "",
    val value: String = "",
    val timestamp: Long = 0L
)

/**
 * The user's reading totals together with the per-reading items that the statistics screen lists.
 */
data class ReadingStats(
    val records: Int = 0,
    val pages: Int = 0,
    val totalTime: Long = 0L,
    /** Each reading, latest first (the statistics screen). */
    val items: List<model.StatisticsItem> = emptyList()
)

/**
 * A record's details as the record screen loads them. The presenter takes the first entry of
 * formats as the record's format, and a non-null loan marks the record as on loan to the user.
 */
data class RecordDetails(
    val recordId: String = "",
    val title: String = "",
    val author: String = "",
    val description: String = "",
    val coverUrl: String? = null,
    val formats: List<String> = emptyList(),
    val available: Boolean = false,
    // The record's screen: its other data, the readers' rating, subjects, related records and
    // catalogue page, and the signed-in user's loan of it and favourite mark.
    val subtitle: String = "",
    val publisher: String = "",
    val language: String = "",
    val isbn: String = "",
    val subjects: List<String> = emptyList(),
    val rating: Float = 0f,
    val ratingCount: Int = 0,
    val related: List<String> = emptyList(),
    val url: String? = null,
    val loan: Loan? = null,
    val favorite: Boolean = false
)

/** How far a download of a record got: bytes saved at [path] of [size]. */
data class DownloadProgress(
    val recordId: String = "",
    val path: String = "",
    val bytesRead: Long = 0L,
    val size: Long = 0L,
    val complete: Boolean = false
)
