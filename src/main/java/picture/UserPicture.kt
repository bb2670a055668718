package picture

/** The user's profile picture: a url, or inline content, on a background colour. */
data class UserPicture(
    val color: String? = null,
    val pictureUrl: String? = null,
    val content: String? = null
)
