/*
 * Data of reading lists: a list with its records and entries, the answer to adding or removing a
 * record, and one page of lists with a total.
 */
package lists

/** A user's reading list. */
data class UserList(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val ownerId: String = "",
    val isPublic: Boolean = false,
    val followed: Boolean = false,
    val recordIds: List<String> = emptyList(),
    /** The list's entries (the "add to my lists" sheet). */
    val items: List<userlists.UserListItem> = emptyList()
)

/** The answer to adding a record to a list or removing it. */
data class ListResult(
    val listId: Int = 0,
    val recordId: String = "",
    val success: Boolean = false,
    /** The entry added or removed. */
    val item: userlists.UserListItem? = null
)

data class ListsPage(
    val lists: List<UserList> = emptyList(),
    val page: Int = 0,
    val total: Int = 0
)
