package model

/** The user as a patron of the library (reading clubs and profile use it). */
data class Patron(
    val userId: String = "",
    val name: String = "",
    val nickname: String = "",
    val isPatron: Boolean = false
)

/** How a patron is stored; [isPatron] is changed in place by the session store. */
data class PatronEntity(
    var userId: String = "",
    var name: String = "",
    var nickname: String = "",
    var isPatron: Boolean = false
)

/** The signed-in user's profile. */
data class UserInfo(
    val userId: String = "",
    val name: String = "",
    val nickname: String = "",
    val email: String = "",
    val pictureUrl: String? = null
)

/** The profile as the server answers and the session store keeps it. */
data class UserInfoResponse(
    val userId: String? = null,
    val name: String? = null,
    val nickname: String? = null,
    val email: String? = null,
    val pictureUrl: String? = null
)
