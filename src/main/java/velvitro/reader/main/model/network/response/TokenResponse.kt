package velvitro.reader.main.model.network.response

/** The user's token for the BASE_URL api (auth/v3); [expiration] is a time in ms. */
data class TokenResponse(val token: String = "", val expiration: Long = 0L)
