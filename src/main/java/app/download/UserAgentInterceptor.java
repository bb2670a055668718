/*
 * Adds a User-Agent header to every request and wraps each response body in ProgressResponseBody,
 * so reading the body reports progress to the given listener.
 */
package app.download;

import utils.DimensionsKt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    private final ProgressListener listener;

    public UserAgentInterceptor(final ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        request.header("User-Agent", DimensionsKt.getUserAgent());

        final Response response = chain.proceed(request.build());

        // Only the body is replaced; status and headers are kept. Reading the returned body drives
        // the listener's onProgress calls.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }

}
