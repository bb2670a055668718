/*
 * Wraps an OkHttp ResponseBody so that each read from its source reports the running byte total to
 * a ProgressListener. The content type and length come from the wrapped body unchanged, and the
 * counting source is built lazily once.
 */
package app.download;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Source;
import okio.Okio;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        responseBody = body;
        this.listener = listener;
    }

    @Override
    public BufferedSource source() {
        // Caching the buffered source matters: a second source() call returns the same stream, so
        // totalBytesRead keeps counting instead of restarting at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (listener != null) {
                    // The total passed is contentLength(), which can be -1 when unknown. Example:
                    // reads of 4096, 4096 and then end of stream report 4096, 8192 and 8192 with
                    // done true.
                    listener.onProgress(totalBytesRead, responseBody.contentType(), responseBody.contentLength(),
                            bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }
}
