/*
 * Turns raw byte counts into whole percentages and forwards a Download to the DownloadObserver,
 * but only when the percentage has risen. Calls with an unknown or zero total size are ignored,
 * and so is the done flag.
 */
package app.download;

import okhttp3.MediaType;

import velvitro.reader.utils.network.download.Download;

import observers.DownloadObserver;

public class DownloadProgressListener implements ProgressListener {

    private final DownloadObserver listener;
    private int lastPercent = -1;

    public DownloadProgressListener(DownloadObserver listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long bytesRead, MediaType contentType, long totalSize, boolean done) {
        if (totalSize > 0) {
            Download download = new Download();
            download.setTotalSize(totalSize);
            download.setBytesRead(bytesRead);
            // The multiplication is done in long, so large files do not overflow. Example: 512 of
            // 2048 bytes gives 25.
            int progress = (int) ((bytesRead * 100) / totalSize);
            download.setProgress(progress);
            download.setContentType(contentType);
            if (listener != null) {
                // lastPercent starts at -1, so the first 0% is reported. Repeated reads within the
                // same percentage are dropped.
                if (progress > lastPercent) {
                    listener.onProgress(download);
                }
            }
            lastPercent = progress;
        }
    }
}
