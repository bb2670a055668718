/*
 * A mutable holder; toRefreshToken copies it and turns each null string into an empty one.
 */
package velvitro.reader.logIn.model.models

import velvitro.reader.domain.login.RefreshToken

/** An OAuth login token: sent as OAuth-Token, renewed with [refreshToken]; [expiresIn] in seconds. */
class LoginToken {
    var tokenType: String? = null
    var accessToken: String = ""
    var expiresIn: Long = 0L
    var refreshToken: String? = null
    var sessionToken: String? = null

    /**
     * expiresIn is copied unchanged, so it is still in seconds.
     */
    fun toRefreshToken(): RefreshToken =
        RefreshToken(tokenType.orEmpty(), accessToken, expiresIn, refreshToken.orEmpty(), sessionToken.orEmpty())
}
