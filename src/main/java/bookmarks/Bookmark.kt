package bookmarks

/**
 * A bookmark in an audio or video record: a named position (whole seconds) in one chapter.
 * chapterId is the key the bookmarks of a record are stored under on the library.
 */
data class Bookmark(
    val bookmarkId: String,
    val chapterId: String,
    val bookId: String,
    val name: String,
    val chapterIndex: Int,
    val positionSeconds: Long,
    val createAt: String,
    val private: Boolean,
    val policyAccept: Boolean
)
