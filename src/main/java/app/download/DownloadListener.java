/*
 * Callback pair for a download: one method receives the finished DownloadedBook, the other the
 * failure.
 */
package app.download;

import downloads.DownloadedBook;

/**
 * Hears how a FileDownloader download ends: the saved target, or the error that stopped it.
 */
public interface DownloadListener {

    void onDownloadFinished(DownloadedBook target);

    void onError(Throwable throwable);
}
