/*
 * Data of the user's groups, each with its member count.
 */
package groups

/** The groups the user manages or belongs to. */
data class UserGroups(val groups: List<UserGroup> = emptyList())

data class UserGroup(
    val id: String = "",
    val name: String = "",
    val members: Int = 0
)
