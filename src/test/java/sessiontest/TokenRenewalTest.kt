/*
 * Tests the network layer's token handling against the local server. It covers renewing an expired
 * access token before a call, renewing a refused token once and retrying, refreshing a login
 * token, and raising KRS-3 for an empty OAuth token. Each test signs in, changes the token state
 * in settings or on the server, makes one api call, then checks the order, count and headers of
 * the requests the server saw.
 */
package sessiontest

import kotlinx.coroutines.runBlocking
import network.RetrofitProvider
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velvitro.reader.logIn.model.models.LoginToken
import velvitro.reader.utils.network.exceptions.KRSResponseException

@RunWith(RobolectricTestRunner::class)
class TokenRenewalTest : SessionTestSupport() {

    /**
     * Reads the authorization header of the newest recorded request for that method.
     */
    private fun bearer(method: String) = requests(method).last().headers["authorization"]

    @Test
    fun expiredTokenIsRenewedAndTheLoginReplayed() {
        signIn()
        // An expiry 1 ms in the past forces a renewal on the next call.
        settings.setAccessTokenExpiration(System.currentTimeMillis() - 1)
        // Clearing the record means take(2) sees only requests caused by the getUser call.
        server.seen.clear()

        val user = runBlocking { api.getUser("u1001") }

        assertEquals("Ana Reader", user.displayName)
        // The token is renewed first, then the login is replayed, and both come before getUser.
        assertEquals(listOf("/opac/api/v2/token", "/opac/api/v2/login"), server.seen.take(2).map { it.path })
        assertTrue(requests("token").single().headers["authorization"]!!.startsWith("Basic "))
        assertEquals("Bearer " + settings.accessToken, bearer("getUser"))
    }

    @Test
    fun expiredTokenRenewedBeforeACallSendsTheCallOnce() {
        signIn()
        settings.setAccessTokenExpiration(System.currentTimeMillis() - 1)
        runBlocking { api.getUser("u1001") }
        // A single getUser request means the renewal happened before sending, not after a refusal.
        assertEquals(1, requests("getUser").size)
    }

    @Test
    fun rejectedTokenIsRenewedOnceAndTheCallRetried() {
        signIn()
        // A first call makes sure a token is issued and stored.
        runBlocking { api.getUser("u1001") }
        val old = settings.accessToken
        // With its accepted tokens cleared, the server refuses the stored token.
        server.accessTokens.clear()
        server.seen.clear()

        runBlocking { api.getPatronsInfo("u1001") }

        // Exactly one renewal, so the retry does not loop.
        assertEquals(1, requests("token").size)
        assertNotEquals(old, settings.accessToken)
        assertEquals(2, requests("getPatronsInfo").size) // refused, then retried
        assertEquals("Bearer " + settings.accessToken, bearer("getPatronsInfo"))
    }

    @Test
    fun expiredLoginTokenIsRefreshed() {
        signIn()
        // The server issues an access and refresh pair that is stored as the login token. The test
        // expects it to be replaced through the refresh endpoint.
        val issued = server.issueLoginToken("u1001")
        settings.setLoginToken(LoginToken().apply {
            accessToken = issued["accessToken"] as String
            refreshToken = issued["refreshToken"] as String
        })

        runBlocking { api.getUser("u1001") }

        assertEquals(1, server.seen("/opac/api/v2/login/external/refresh").size)
        assertNotEquals(issued["accessToken"], settings.loginToken!!.accessToken)
        // The refreshed login token goes out in the oauth-token header.
        assertEquals(settings.loginToken!!.accessToken, requests("getUser").last().headers["oauth-token"])
    }

    @Test
    fun oauthCallWithoutLoginTokenFailsWithKrs3() {
        // The default Retrofit's call factory is its OkHttp client, so a hand-built request goes
        // through the same handling as the api's calls.
        val client = RetrofitProvider.getInstance().defaultRetrofit.callFactory()
        // An empty OAuth-Token header is what the client must reject with KRS-3.
        val request = Request.Builder().url(server.url + "/opac/api/v2/getUser").header("OAuth-Token", "")
            .post("{}".toRequestBody()).build()
        try {
            client.newCall(request).execute()
            fail("no KRS-3")
        } catch (e: KRSResponseException) {
            assertEquals("KRS-3", e.code)
        }
    }
}
