/*
 * Streams encrypted media to a Media3 player by decrypting it in chunks of 1280000 bytes, from
 * either a remote URL or a local file path. open stores the DataSpec and decrypts the first chunk
 * at the requested position. read serves bytes from that in-memory chunk, and once the chunk is
 * drained it has fillBuffer decrypt the next one at position plus chunkIndex times 1280000. The
 * total length is looked up through getContentLength, cached in contentLength, and caps each
 * chunk.
 */
package alice

import android.content.Context
import android.net.Uri

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.ExoPlaybackException

import utils.isUrl

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import network.NetworkUtils

import encryption.AliceProvider.getAliceInstance

import storage.CredentialStore

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.security.GeneralSecurityException
import java.util.HashMap

/**
 * contentLength may be passed in when already known; any negative value makes the first
 * getContentLength call look it up.
 */
class AliceDataSource constructor(
    private var contentLength: Long,
    private val networkUtils: NetworkUtils,
    private val wifiOnly: Boolean,
    private val context: Context
) : DataSource {

    private val aliceInstance = getAliceInstance()
    private var dataSpec: DataSpec? = null
    private var transferListener: TransferListener? = null
    private var buffer: ByteArrayInputStream? = null
    private var retryCount = 0
    /**
     * Index of the next chunk that read will request; open resets it to 1 because open has already
     * loaded chunk 0 itself.
     */
    private var chunkIndex = 1

    /**
     * Must run before read or getUri, which dereference dataSpec with !! and so throw while it is
     * still null.
     */
    @UnstableApi
    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        this.chunkIndex = 1
        retryCount = 0

        fillBuffer(dataSpec.uri.toString(), dataSpec.position)
        // The bytes left from the position; an unknown length stays unknown (-1).
        return getContentLength(dataSpec.uri.toString()).let { if (it < 0) it else it - dataSpec.position }
    }

    private fun fillBuffer(url: String, position: Long) {
        var position = position
        // A position past the end is clamped to the length, which then takes the else branch below
        // and loads nothing.
        if (position > getContentLength(url)) {
            position = getContentLength(url)
        }
        try {

            // At this point we are trying to fill a chunk of data. 1280000 as length and offset our position.
            var finalLength: Long = 1280000
            // Example: with a length of 3000000 and a position of 2560000, finalLength is
            // min(440000, 1280000) = 440000, so the last chunk is shorter.
            finalLength = Math.min(getContentLength(url) - position, finalLength)

            // fills the buffer from where we left off; past the end only the retry counter grows.
            if (position < getContentLength(url)) {
                if (buffer != null) {
                    buffer?.close()
                }
                if (isUrl(dataSpec!!.uri.toString())) {
                    // These errors are ExoPlaybackExceptions, not IOExceptions or
                    // GeneralSecurityExceptions, so the catch blocks below do not retry them and
                    // they go straight to the caller.
                    if(!networkUtils.isConnected()) {
                        throw ExoPlaybackException.createForUnexpected(RuntimeException("no internet error"),
                            0)
                    }

                    if(!wifiOnly && networkUtils.isOnMobileData()) {
                        throw ExoPlaybackException.createForUnexpected(RuntimeException("no wifi error"),
                            1)
                    }

                    // Both paths read the key file from CredentialStore for every chunk; only the
                    // remote path also passes the total length.
                    buffer = ByteArrayInputStream(
                        aliceInstance.decryptFromUrl(
                            url,
                            finalLength,
                            position,
                            CredentialStore.getInstance(context).getKeyFile(),
                            getContentLength(url)
                        )
                    )
                } else {
                    buffer = ByteArrayInputStream(
                        aliceInstance.decryptFromFile(
                            url,
                            finalLength,
                            position,
                            CredentialStore.getInstance(context).getKeyFile()
                        )
                    )
                }
                // A decrypted chunk clears the counter, so earlier failures do not count against
                // the next chunk's retries.
                retryCount = 0
            } else {
                // Nothing new is loaded here, so read reads the drained chunk, or finds null if
                // none was ever loaded, and returns -1 either way.
                retryCount++
            }
        } catch (e: GeneralSecurityException) {
            // Retries the same chunk recursively up to five times. After the sixth failure the
            // buffer is released and contentLength is set to -1, so the next lookup fetches it
            // again, and the error reaches the player.
            retryCount++
            if (retryCount <= 5) {
                fillBuffer(url, position)
            } else {
                if (buffer != null) {
                    try {
                        buffer?.close()
                        buffer = null
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }

                contentLength = -1
                throw IOException(e)
            }
        } catch (e: IOException) {
            retryCount++
            if (retryCount <= 5) {
                fillBuffer(url, position)
            } else {
                if (buffer != null) {
                    try {
                        buffer?.close()
                        buffer = null
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }

                contentLength = -1
                throw e
            }
        }
    }

    /**
     * A negative contentLength means unknown, so every call queries again until a non-negative
     * value is cached; for a URL that opens a new connection each time, and fillBuffer calls this
     * several times per chunk.
     */
    private fun getContentLength(url: String): Long {
        return if (contentLength < 0) {
            contentLength = if (isUrl(url)) {
                try {
                    // URLConnection.contentLength is -1 when the server sends no length, which
                    // leaves the value uncached.
                    val connection = URL(url).openConnection()
                    (FirebasePerfUrlConnection.instrument(connection) as URLConnection).contentLength.toLong()
                        .also { (connection as? HttpURLConnection)?.disconnect() }
                } catch (e: IOException) {
                    return -1L
                }
            } else {
                // File.length() gives 0 for a missing file, so such a path counts as empty and no
                // chunk is read.
                File(url).length()
            }
            contentLength
        } else {
            contentLength
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (this.buffer == null || this.buffer!!.available() == 0) {
            // Example: opened at position 1000, the second chunk starts at 1000 + 1 × 1280000 =
            // 1281000 and the third at 2561000.
            fillBuffer(dataSpec!!.uri.toString(), dataSpec!!.position + chunkIndex.toLong() * 1280000)
            chunkIndex++
        }
        // Returns -1 (end of input) past the last chunk.
        return if (this.buffer == null) -1 else this.buffer!!.read(buffer, offset, length)
    }

    @Throws(IOException::class)
    override fun close() {
        if (buffer != null) {
            buffer!!.close()
        }
    }

    /**
     * Returns a new empty map on every call; no headers are collected from the remote source.
     */
    override fun getResponseHeaders(): Map<String, List<String>> {
        return HashMap()
    }

    override fun addTransferListener(transferListener: TransferListener) {
        this.transferListener = transferListener
    }

    override fun getUri(): Uri {
        return dataSpec!!.uri
    }

    companion object
}
