/*
 * Keeps one key file and a file naming the user it belongs to, in a credentials folder of the
 * app's files directory, behind a single shared instance. saveKey writes both files, hasKey checks
 * them, and clear deletes them.
 */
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

    /**
     * The key is stored in files/credentials/media.key.
     */
    private val keyFile = File(File(context.filesDir, "credentials"), "media.key")
    /**
     * Sits beside the key and holds only the user id of its owner.
     */
    private val ownerFile = File(keyFile.parentFile, "media.key.owner")

    fun getKeyFile(): File = keyFile

    /** Whether the stored key is userId's (another user's key opens none of this user's media). */
    fun hasKey(userId: String): Boolean =
        keyFile.isFile && keyFile.length() > 0 && ownerFile.isFile && ownerFile.readText() == userId

    /** Stores the key the library sent (base64) for userId. */
    @Synchronized
    fun saveKey(base64Key: String, userId: String) {
        keyFile.parentFile?.mkdirs()
        // Base64.decode throws on malformed input before any file is written. The owner is written
        // after the key, so an interrupted save leaves hasKey false.
        keyFile.writeBytes(Base64.decode(base64Key, Base64.DEFAULT))
        ownerFile.writeText(userId)
    }

    /** Forgets the key, e.g. when the user signs out. */
    @Synchronized
    fun clear() {
        keyFile.delete()
        ownerFile.delete()
    }

    companion object {
        /**
         * Double-checked locking: the volatile field lets readers skip the lock once the instance
         * exists.
         */
        @Volatile
        private var instance: CredentialStore? = null

        @JvmStatic
        fun getInstance(context: Context): CredentialStore =
            instance ?: synchronized(this) {
                instance ?: CredentialStore(context.applicationContext ?: context).also { instance = it }
            }
    }
}
