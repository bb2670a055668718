/*
 * Downloads one URL into a local file and reports the outcome to a DownloadListener. The caller
 * constructs it with a ProgressListener, calls download to store the target, file and listener and
 * build a Retrofit call, then calls execute to enqueue it. The anonymous callback checks the
 * Content-type, retries HTML answers, writes the body on an RxJava io thread and saves the book's
 * format. Progress reaches the ProgressListener through the cached OkHttp client's interceptor
 * while the body is read. Failures after enqueueing go through handleError, which clears
 * inProgress and calls listener.onError.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.reader.store.SessionStore;

import utils.DimensionsKt;

import es.velvitro.savia.R;

import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import network.CookieManagerHelper;

import velvitro.reader.utils.network.download.DownloadService;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.schedulers.Schedulers;

import downloads.DownloadedBook;
import downloads.DownloadedBookRepository;

public class FileDownloader {

    private static final String TAG = "FileDownloader";
    /**
     * It is added to the cached client, so every download of this instance reports progress to the
     * constructor's ProgressListener.
     */
    private final UserAgentInterceptor interceptor;
    private OkHttpClient httpClient;
    /**
     * Set by download and used by execute and handleError. It is null when the URL gave no
     * service.
     */
    private Call<ResponseBody> call;
    private Retrofit retrofit;
    private DownloadedBook target;
    private File file;
    private DownloadListener listener;
    /**
     * Set true by download. While it is false, onResponse treats any response as a resource.
     */
    private boolean active = false;
    /**
     * True from enqueue until processDownload finishes or handleError runs.
     */
    private boolean inProgress;
    /**
     * Counts retries of HTML answers. Each download resets it to zero.
     */
    private int retryCount;
    /** Session store used to report failed stream requests. */
    private final SessionStore sessionStore = KoinJavaComponent.<SessionStore>inject(SessionStore.class).getValue();

    public FileDownloader(final ProgressListener listener) {
        this.interceptor = new UserAgentInterceptor(listener);
    }

    private DownloadService createService(String url) {
        DownloadService service = null;
        if (DimensionsKt.isValidUrl(url)) {
            Uri uri = Uri.parse(url);
            String urlBase = uri.getScheme().concat("://").concat(uri.getHost());
            try {
                retrofit = new Retrofit.Builder()
                        .baseUrl(urlBase)
                        .client(createHttpClient())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
                service = retrofit.create(DownloadService.class);
            } catch (IllegalArgumentException invalidUrl) {
                // invalid base url: no service is created
            }
        }
        return service;
    }

    /**
     * The client is built on first use and then reused. As a result, the interceptor and the
     * 3600-second (one-hour) connect, read and write timeouts apply to every download of this
     * instance.
     */
    private OkHttpClient createHttpClient() {
        if (httpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .followRedirects(true);
            httpClient = builder
                    .connectTimeout(3600, TimeUnit.SECONDS)
                    .readTimeout(3600, TimeUnit.SECONDS)
                    .writeTimeout(3600, TimeUnit.SECONDS)
                    .build();
        }

        return httpClient;
    }

    /**
     * Only prepares the request; nothing is sent until execute. Each call replaces the previous
     * target, file, listener and call.
     */
    public void download(DownloadedBook target, String url, File file, DownloadListener listener) {
        Logger.debug(TAG, "downloadToFile: " + url);
        Logger.logRequestUrl(url);
        this.target = target;
        this.file = file;

        this.listener = listener;
        this.active = true;
        retryCount = 0;
        call = null;
        DownloadService service = createService(url);
        if (service != null) {
            call = service.download("", url);
        }
    }

    /**
     * With no network or no prepared call, the listener gets an error at once with an empty
     * Throwable, and inProgress is left unchanged.
     */
    public void execute() {
        if (CookieManagerHelper.isNetworkConnected() && call != null) {
            inProgress = true;

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Logger.logResponse(response.raw());

                    String contentResponse = response.headers().get("Content-type");
                    // only an active download with a known content type is checked for an expected file type
                    boolean isResource = !active || contentResponse == null || (
                            contentResponse.contains("epub+zip")
                                    || contentResponse.contains("pdf")
                                    || contentResponse.contains("octet-stream")
                                    || contentResponse.contains("audio/")
                                    || contentResponse.contains("video/")
                    );

                    if (!isResource) {
                        boolean retryRequestIfAuthError = KoinJavaComponent.<Context>inject(Context.class)
                                .getValue()
                                .getResources()
                                .getBoolean(R.bool.retryDownload);
                        boolean isHtmlText = contentResponse != null && contentResponse.contains("text/html");
                        // Allows up to five retries. retryCount is read here and increased only in
                        // retryCall, so the checks at 0 to 4 each schedule a retry 3000 ms later
                        // on the main thread. The sixth HTML answer is reported as an error.
                        if (retryRequestIfAuthError && isHtmlText && retryCount < 5) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> retry(call)
                                    , 3000);
                        } else {
                            try {
                                // An error thrown while building or reporting this message is
                                // reported in its place.
                                Throwable throwable = new Throwable(response.errorBody() != null ? response.errorBody().string() : "");
                                handleError(throwable);
                            } catch (Throwable err) {
                                handleError(err);
                            }
                        }
                    } else {
                        // A resource content type with a failing status still goes to the error
                        // branch below.
                        if (response.isSuccessful()) {
                            // writeBody's result feeds processDownload. emptyOnError reports any
                            // other error through handleError. Write failures are reported inside
                            // writeToFile itself.
                            rx.Observable.fromCallable(() -> writeBody(response))
                                    .flatMap(result -> processDownload(contentResponse, result))
                                    .subscribeOn(Schedulers.io())
                                    .onErrorResumeNext(throwable -> emptyOnError(throwable))
                                    .subscribe();

                        } else {
                            try {
                                // The message has the form "404 : <body>". If the body cannot be
                                // read, that error is reported.
                                handleError(new Throwable(response.code() + " : " + response.errorBody().string()));
                            } catch (IOException e) {
                                handleError(e);
                            }
                        }
                    }
                }


                // result is false when writeToFile failed, and that failure was already reported,
                // so nothing more happens. On success, epub+zip gives EPUB, pdf gives PDF, and
                // octet-stream, audio or video give an empty format. Without a target or a
                // Content-type nothing is saved, but onDownloadFinished is still called.
                private rx.Observable<Object> processDownload(String contentResponse, Boolean result) {
                    if (result) {
                        if (target != null && contentResponse != null) {
                            final String formatValue;
                            if (contentResponse.contains("epub+zip")) {
                                formatValue = "EPUB";
                            } else if (contentResponse.contains("pdf")) {
                                formatValue = "PDF";
                            } else {
                                formatValue = "";
                            }
                            target.setFormat(formatValue);
                            new DownloadedBookRepository().save(target);
                        }
                        listener.onDownloadFinished(target);
                        inProgress = false;
                        return null;
                    }

                    return null;
                }

                // Runs from the delayed post and passes this same callback, so the retried
                // response is checked the same way.
                private void retry(Call call) {
                    retryCall(call, this);
                }

                private Boolean writeBody(Response response) throws Exception {
                    return writeToFile(file, (ResponseBody) response.body());
                }

                // Reports the error, then resumes with an Observable that emits two null items and
                // completes, so the subscriber sees no error of its own.
                private rx.Observable emptyOnError(Throwable throwable) {
                    handleError(throwable);
                    return rx.Observable.just( null, null);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Stream URLs are recognised by a streamId= part and reported to the session
                    // store before the common error path.
                    if (call.request().url().toString().contains("streamId=")) {
                        sessionStore.reportStreamFailure(call.request().url().toString());
                    }
                    handleError(t);
                }
            });
        } else {
            listener.onError(new Throwable());
        }
    }

    /**
     * A Retrofit Call can run only once, so a clone is enqueued. The field call keeps the original
     * request.
     */
    private void retryCall(Call<ResponseBody> call, Callback<ResponseBody> callback) {
        retryCount++;
        Call<ResponseBody> cloned = call.clone();
        cloned.enqueue(callback);
    }

    /**
     * Creates missing parent directories, deletes any existing file, then copies the body in
     * 4096-byte chunks. Returns true when the copy finished. On an IOException or OutOfMemoryError
     * it reports through handleError and returns false.
     */
    private boolean writeToFile(final File file, final ResponseBody body) {
        try {
            try {
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                if (file.exists()) {
                    file.delete();
                }

                InputStream inputStream = body.byteStream();

                // The output is closed by try-with-resources and the input in finally, even when
                // the copy throws.
                try (OutputStream output = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int readCount;
                    while ((readCount = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, readCount);
                    }

                    output.flush();
                } finally {
                    inputStream.close();
                }
                return true;
            } catch (IOException | OutOfMemoryError e) {
                handleError(e);
            }
        } catch (OutOfMemoryError err) {
            // reporting the first error may run out of memory as well
            handleError(err);
        }
        return false;
    }

    /**
     * Errors on a cancelled call are neither logged nor reported, but inProgress is still cleared.
     */
    private void handleError(final Throwable throwable) {
        inProgress = false;
        if (!call.isCanceled()) {
            Logger.logError(call.request().url().toString(), throwable);
            listener.onError(throwable);
        }
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
