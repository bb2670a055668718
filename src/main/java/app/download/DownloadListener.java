package app.download;

import bookmarks.BookmarkListDialog;

/**
 * Hears how a FileDownloader download ends: the saved target, or the error that stopped it.
 */
public interface DownloadListener {

    void onDownloadFinished(BookmarkListDialog target);

    void onError(Throwable throwable);
}
