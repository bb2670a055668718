/*
 * A fun interface, so a lambda can be passed for it.
 */
package observers

import velvitro.reader.utils.network.download.Download

/**
 * Hears a download's progress, once per whole percent.
 */
fun interface DownloadObserver {
    fun onProgress(download: Download)
}
