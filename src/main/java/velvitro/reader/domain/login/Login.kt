package velvitro.reader.domain.login

import velvitro.reader.logIn.model.models.LoginToken

/** The server's answer to a sign-in: who signed in, and the session it opened. */
data class LoginOtk(
    val userId: String = "",
    val userName: String = "",
    val displayName: String = "",
    val email: String = "",
    val locale: String = "",
    val sessionId: String = "",
    val profileUrl: String = "",
    val loginToken: LoginToken? = null,
    /** The library gave the user a temporary password, to be changed after signing in. */
    val mustChangePassword: Boolean = false
)

/** The tokens of an OAuth sign-in, as the session store hands them out. */
data class RefreshToken(
    val tokenType: String,
    val accessToken: String,
    val expiresIn: Long,
    val refreshToken: String,
    val sessionToken: String
)
