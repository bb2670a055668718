package converters

import com.google.gson.Gson
import configuration.Configuration2
import local.RawConfiguration

/** Turns the stored raw configuration into the app's model and back. */
object ConfigurationMapper {

    private val gson = Gson()

    /** A raw configuration without json (cleared at sign-out) gives the defaults. */
    fun toConfiguration(raw: RawConfiguration): Configuration2 =
        raw.json?.let { gson.fromJson(it, Configuration2::class.java) } ?: Configuration2()

    fun toRawConfiguration(configuration: Configuration2): RawConfiguration =
        RawConfiguration(gson.toJson(configuration), System.currentTimeMillis())
}
