/*
 * Decrypts byte ranges of AES-CTR media read from a URL or a local file, using the key and counter
 * held in the key file. Both readers fetch the raw range and pass it with its start offset to
 * decrypt. decrypt then sets the counter to the block holding that offset. One shared Alice
 * instance serves every caller, and it keeps no state between calls.
 */
package encryption

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the library's protected media. The format: the media bytes encrypted with AES-128 in
 * CTR mode (no padding, so byte n of the file is byte n of the media), with the user's key file
 * holding the 16-byte key followed by the 16-byte initial counter block. CTR lets any range be
 * decrypted on its own, which is what a player seeking in a stream needs.
 */
object AliceProvider {

    private const val BLOCK = 16

    private val instance = Alice()

    @JvmStatic
    fun getAliceInstance(): Alice = instance

    class Alice {

        /**
         * Fetches bytes [position, position + length) of url (an HTTP range request) and decrypts
         * them. totalLength only bounds the request.
         */
        @Throws(IOException::class, GeneralSecurityException::class)
        fun decryptFromUrl(url: String, length: Long, position: Long, keyFile: File, totalLength: Long): ByteArray {
            // Clamps the range to the media's end when totalLength is known. Example: position
            // 100, length 50 and totalLength 120 give end 120, so the request asks for
            // bytes=100-119.
            val end = if (totalLength > 0) minOf(position + length, totalLength) else position + length
            // An empty or reversed range returns no bytes and opens no connection.
            if (end <= position) return ByteArray(0)
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.setRequestProperty("Range", "bytes=$position-${end - 1}")
                val code = connection.responseCode
                // Any answer outside 2xx becomes an IOException carrying the status code and URL.
                if (code !in 200..299) throw IOException("HTTP $code for $url")
                val data = connection.inputStream.use { input ->
                    // A server that ignores the range sends everything from the start.
                    if (code != HttpURLConnection.HTTP_PARTIAL) input.skip(position)
                    // The buffer size comes from the range, so the range must fit in an Int.
                    val buffer = ByteArray((end - position).toInt())
                    var read = 0
                    // Reads until the buffer is full or the stream ends. A stream that ends early
                    // gives fewer bytes, and copyOf trims the buffer to what was read.
                    while (read < buffer.size) {
                        val n = input.read(buffer, read, buffer.size - read)
                        if (n < 0) break
                        read += n
                    }
                    buffer.copyOf(read)
                }
                // The bytes are decrypted as starting at position, the offset that was requested,
                // whatever length arrived.
                return decrypt(data, position, keyFile)
            } finally {
                connection.disconnect()
            }
        }

        /** Reads bytes [position, position + length) of the file at path and decrypts them. */
        @Throws(IOException::class, GeneralSecurityException::class)
        fun decryptFromFile(path: String, length: Long, position: Long, keyFile: File): ByteArray {
            RandomAccessFile(path, "r").use { file ->
                val count = maxOf(0L, minOf(length, file.length() - position)).toInt()
                val data = ByteArray(count)
                file.seek(position)
                file.readFully(data)
                return decrypt(data, position, keyFile)
            }
        }

        /** Encrypts (or decrypts: CTR is symmetric) data that starts at byte position of the media. */
        @Throws(IOException::class, GeneralSecurityException::class)
        fun decrypt(data: ByteArray, position: Long, keyFile: File): ByteArray {
            // The key file is read again on every call. Its first 16 bytes are the key and the
            // next 16 the initial counter; any extra bytes are ignored.
            val key = keyFile.readBytes()
            if (key.size < 2 * BLOCK) throw GeneralSecurityException("media key file is incomplete")
            val cipher = Cipher.getInstance("AES/CTR/NoPadding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key, 0, BLOCK, "AES"),
                IvParameterSpec(counterAt(key.copyOfRange(BLOCK, 2 * BLOCK), position / BLOCK))
            )
            // Decrypt from the start of the block and drop the bytes before position.
            val skip = (position % BLOCK).toInt()
            // Example: position 37 falls in block 2 (bytes 32-47), so skip is 5. Five filler bytes
            // are prepended so the keystream lines up with byte 32, and the first five output
            // bytes are then dropped.
            val out = cipher.doFinal(ByteArray(skip) + data)
            return out.copyOfRange(skip, out.size)
        }

        /** The initial counter block advanced by blocks (a 128-bit big-endian addition). */
        private fun counterAt(iv: ByteArray, blocks: Long): ByteArray {
            // Adds blocks to a copy of the counter one byte at a time, starting from the last byte
            // and carrying upward. The carry holds what is left of blocks plus the overflow of the
            // byte sum. Example: a last byte of 0xFF plus 1 gives 0x00 and carries 1 into the byte
            // before it.
            val counter = iv.copyOf()
            var carry = blocks
            var i = counter.size - 1
            // Stops as soon as nothing is left to add. A carry out of the first byte is dropped,
            // so the counter wraps around at 128 bits.
            while (i >= 0 && carry != 0L) {
                val sum = (counter[i].toInt() and 0xFF) + (carry and 0xFF).toInt()
                counter[i] = sum.toByte()
                carry = (carry ushr 8) + (sum ushr 8)
                i--
            }
            return counter
        }
    }
}
