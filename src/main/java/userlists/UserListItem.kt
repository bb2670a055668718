package userlists

/** A record in one of the user's lists: the entry's [id] (the server numbers a list's entries) and the record. */
data class UserListItem(
    val id: Int = 0,
    val recordId: String = "",
    val coverUrl: String = "",
    val title: String = "",
    val author: String = ""
)
