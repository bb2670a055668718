/*
 * Hands every caller one shared holder of the chat service's account key, held as a char array;
 * the context passed to getInstance is never read.
 */
package accounts

import android.content.Context

/**
 * Holds the chat service's account key for this build. The key is not part of this build, so it is
 * empty.
 */
class ZendeskAccountProvider private constructor() {

    val zendeskAccountKey: CharArray = CharArray(0)

    companion object {
        private val instance = ZendeskAccountProvider()

        @JvmStatic
        fun getInstance(context: Context): ZendeskAccountProvider = instance
    }
}
