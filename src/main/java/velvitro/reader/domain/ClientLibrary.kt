package velvitro.reader.domain

/** A library the app can sign in to: its id, name and web address, and its single sign-on. */
data class ClientLibrary(
    val libraryId: String = "",
    val name: String = "",
    val url: String = "",
    val sso: SSO? = null
)

/** Single sign-on of a library: its [type] (CAS, OAUTH, SIR...) and the code sent with it. */
data class SSO(val type: String = "", val code: String = "")
