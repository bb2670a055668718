package config

import configuration.LibraryConfiguration

/**
 * The library's configuration for this app as the server answers getClientConfiguration: which
 * client, language and version it is for, and the settings themselves.
 */
data class ClientConfiguration(
    val clientId: String = "",
    val language: String = "",
    val version: String = "",
    val configuration: LibraryConfiguration = LibraryConfiguration()
)

/** App-wide settings that do not depend on the library (update checks, maintenance). */
data class AppConfiguration(
    val minVersionCode: Int = 0,
    val latestVersionCode: Int = 0,
    val maintenance: Boolean = false
)
