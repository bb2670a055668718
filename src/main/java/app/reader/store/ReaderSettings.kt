/*
 * Read-only reader settings: supported formats as Int codes, on/off feature flags and a default
 * language.
 */
package app.reader.store

interface ReaderSettings {
    fun getSupportedFormats(): List<Int>
    fun isDownloadEnabled(): Boolean
    fun isStreamingEnabled(): Boolean
    fun isSyncEnabled(): Boolean
    fun isOfflineModeEnabled(): Boolean
    fun getDefaultLanguage(): String
    fun isDebugEnabled(): Boolean
}
