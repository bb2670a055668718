package account

/**
 * One row of the user-account menu. [id] is what the account screen matches on
 * (UserAccountFragment.MenuOption ids, or the literal ids of the logo rows).
 */
data class AccountMenuItem(
    val id: Int,
    val titleRes: Int,
    val iconRes: Int,
    val style: MenuItemStyle
)

/** How a menu row is drawn: a plain entry or the app logo between groups of entries. */
enum class MenuItemStyle { Standard, Logo }

/** The signed-in account as the account screen shows it. */
data class AccountSummary(
    val accountId: String,
    val profileUrl: String,
    val displayName: String,
    val lastAccess: LastAccess
)

/** Time of the last sign-in (ms), shown only when [showLastAccess]. */
data class LastAccess(val lastAccessDate: Long, val showLastAccess: Boolean)

/** A device the reading progress is synced with. */
data class SyncDevice(
    val deviceId: String = "",
    val deviceName: String = "",
    val deviceModel: String = "",
    val lastSync: Long = 0L
)

/** A library user as the server describes one. */
data class User(
    val userId: String = "",
    val userName: String = "",
    val displayName: String = "",
    val email: String = "",
    val card: String = "",
    val pictureUrl: String? = null
)
