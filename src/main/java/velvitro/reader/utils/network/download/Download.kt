/*
 * Holds a download's figures in mutable fields that start at zero, with contentType null until it
 * is set.
 */
package velvitro.reader.utils.network.download

import okhttp3.MediaType

/**
 * A download's state: bytes read of the total size, and the whole percentage they make.
 */
class Download {
    var totalSize: Long = 0
    var bytesRead: Long = 0
    var progress: Int = 0
    var contentType: MediaType? = null
}
