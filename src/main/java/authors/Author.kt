package authors

/** An author of the catalogue; [followed] when the user follows them. */
data class Author(
    val id: String = "",
    val name: String = "",
    val followed: Boolean = false
)
