package bookclub

/** A reading club of the library. */
data class BookClub(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val coverUrl: String? = null,
    val url: String? = null
)

/** What the user may do with book clubs. */
data class BookClubPermissions(
    val canJoin: Boolean = false,
    val canCreateExperiences: Boolean = false
)
