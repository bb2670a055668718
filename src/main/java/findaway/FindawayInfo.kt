/*
 * Data of a Findaway audiobook loan as the server sends it. Every field has a default, so any
 * missing part reads as empty.
 */
package findaway

/**
 * A Findaway audiobook loan as the library describes it: the player id it is known by (id), the
 * Findaway content with the listener's session key and the loan's license, and its chapters in
 * play order (part, chapter number within the part, duration in ms).
 */
data class FindawayInfo(
    val id: String = "",
    val content: FindawayContent? = null,
    val chapters: List<FindawayChapter> = emptyList()
)

data class FindawayContent(
    val id: String? = null,
    val sessionKey: String = "",
    val licenseId: String = ""
)

/**
 * One chapter: part and order place it in play order, and duration is in milliseconds.
 */
data class FindawayChapter(
    val part: Int = 0,
    val order: Int = 0,
    val duration: Long = 0L,
    val title: String? = null
)
