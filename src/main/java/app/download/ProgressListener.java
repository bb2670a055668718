/*
 * Callback for running byte counts of a response body, its total size and end of stream.
 */
package app.download;

import okhttp3.MediaType;

public interface ProgressListener {

    void onProgress(long bytesRead, MediaType contentType, long totalSize, boolean done);

}
