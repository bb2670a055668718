/*
 * Converts between the stored json and LibraryConfiguration with one shared Gson instance. Storing
 * stamps the result with the current time.
 */
package converters

import com.google.gson.Gson
import configuration.LibraryConfiguration
import local.RawConfiguration

/** Turns the stored raw configuration into the app's model and back. */
object ConfigurationMapper {

    private val gson = Gson()

    /** A raw configuration without json (cleared at sign-out) gives the defaults. */
    fun toConfiguration(raw: RawConfiguration): LibraryConfiguration =
        raw.json?.let { gson.fromJson(it, LibraryConfiguration::class.java) } ?: LibraryConfiguration()

    /**
     * The timestamp is the moment of conversion (System.currentTimeMillis()), not when the library
     * changed its configuration.
     */
    fun toRawConfiguration(configuration: LibraryConfiguration): RawConfiguration =
        RawConfiguration(gson.toJson(configuration), System.currentTimeMillis())
}
