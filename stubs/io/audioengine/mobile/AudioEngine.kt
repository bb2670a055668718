// Stand-in for the Findaway AudioEngine SDK (io.audioengine.mobile), which cannot be had here: the
// engine's entry point, its log tag and log calls. The SDK's own Download.kt (src/main/java) runs
// on these stand-ins.
package io.audioengine.mobile

import android.content.Context
import android.util.Log
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The engine: one per app, set up by init with the address of the Findaway API (asked at each
 * call, as the app learns its library after it starts). It plays through playbackEngine; the
 * chapters it plays are downloaded first (Download) and kept in storage.
 */
class AudioEngine private constructor(context: Context, private val apiUrl: () -> String) {

    internal val context: Context = context.applicationContext
    internal val persistence = PersistenceEngine()
    internal val storage = StorageManager(this.context, persistence)
    internal val requests = DownloadRequestManager()

    /** The listener's Findaway session, sent with every API call; each play request brings it. */
    @Volatile
    internal var sessionKey = ""

    private var service: Pair<String, AudioEngineService>? = null

    val playbackEngine = PlaybackEngine(this)

    /** The Findaway API at the address apiUrl gives now. */
    @Synchronized
    internal fun service(): AudioEngineService {
        val url = apiUrl()
        service?.takeIf { it.first == url }?.let { return it.second }
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Session-Key", sessionKey).build()) }
            .build()
        return Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(GsonConverterFactory.create())
            .build().create(AudioEngineService::class.java)
            .also { service = url to it }
    }

    companion object {
        @Volatile
        private var instance: AudioEngine? = null

        /** Sets the engine up (again: a playing engine is stopped first). */
        @JvmStatic
        fun init(context: Context, apiUrl: () -> String) {
            instance?.playbackEngine?.stop()
            instance = AudioEngine(context, apiUrl)
        }

        @JvmStatic
        fun initialized(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): AudioEngine? = instance
    }
}

object Engine {
    const val TAG = "AudioEngine"
}

internal fun String.logDebug(tag: String) {
    Log.d(tag, this)
}

internal fun String.logError(tag: String) {
    Log.e(tag, this)
}
