package librarymodel

import velvitro.reader.domain.SSO

/**
 * A library of the server's library list. Saved as the session store's client library list, so
 * its fields are those of velvitro.reader.domain.ClientLibrary.
 */
data class LibraryItem(
    val libraryId: String = "",
    val name: String = "",
    val url: String = "",
    val sso: SSO? = null
)
