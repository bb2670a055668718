/*
 * Gson fills these answers from the server's JSON, matching the keys through SerializedName.
 */
package cl

import com.google.gson.annotations.SerializedName
import velvitro.reader.logIn.model.models.LoginToken

/** The library's client-credentials token (/opac/api/v2/token); [expiresIn] in seconds. */
data class OtkTokenResponse(
    @SerializedName("access_token") val token: String = "",
    @SerializedName("expires_in") val expiresIn: Long = 0L
)

/** The answer to an external (OAuth) sign-in: the login token to send as OAuth-Token. */
class ExternalTokenResponse(@SerializedName("loginToken") private val token: LoginToken? = null) {

    /**
     * Null when the answer carried no loginToken.
     */
    fun getLoginToken(): LoginToken? = token
}
