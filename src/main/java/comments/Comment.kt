/*
 * Describes a comment or review of a record, with its rating, its time and the place it was
 * written.
 */
package comments

/** A user's review or comment on a record. */
data class Comment(
    val id: String = "",
    val recordId: String = "",
    val author: String = "",
    val text: String = "",
    val rating: Int = 0,
    val timestamp: Long = 0L,
    val type: CommentType = CommentType.COMMENT,
    val source: CommentSource = CommentSource.APP
)

enum class CommentType { COMMENT, REVIEW }

/** Where a comment was written. */
enum class CommentSource { APP, WEB }
