package storage

import android.content.Context
import android.util.Base64
import java.io.File

/**
 * The signed-in user's media key, kept as a file in the app's private storage. The library hands
 * it out (base64) and the media it serves to this user is encrypted with it; see
 * encryption.AliceProvider for its format.
 */
class CredentialStore private constructor(context: Context) {

    private val keyFile = File(File(context.filesDir, "credentials"), "media.key")

    fun getKeyFile(): File = keyFile

    fun hasKey(): Boolean = keyFile.isFile && keyFile.length() > 0

    /** Stores the key the library sent (base64). */
    @Synchronized
    fun saveKey(base64Key: String) {
        keyFile.parentFile?.mkdirs()
        keyFile.writeBytes(Base64.decode(base64Key, Base64.DEFAULT))
    }

    /** Forgets the key, e.g. when the user signs out. */
    @Synchronized
    fun clear() {
        keyFile.delete()
    }

    companion object {
        @Volatile
        private var instance: CredentialStore? = null

        @JvmStatic
        fun getInstance(context: Context): CredentialStore =
            instance ?: synchronized(this) {
                instance ?: CredentialStore(context.applicationContext ?: context).also { instance = it }
            }
    }
}
