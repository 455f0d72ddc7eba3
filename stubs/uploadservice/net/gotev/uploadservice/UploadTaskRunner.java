/*
 * Stand-in for the upload engine of gotev's Android Upload Service 4.x (its UploadService and
 * upload tasks): runs uploads in the background and reports their events to observers.
 */
package net.gotev.uploadservice;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Library-internal. Runs each upload on a pool of background threads through the configured
 * {@link net.gotev.uploadservice.okhttp.OkHttpStack}, and posts its events, in order, to every
 * registered observer on the main looper: onProgress as the sent percentage grows, then onSuccess
 * (status 2xx or 3xx) or onError, then onCompleted. Uploads can be cancelled by id through the
 * broadcast made by {@code ContextExtensionsKt.getCancelUploadIntent}.
 */
public final class UploadTaskRunner {

    /** Extra of the cancel broadcast: id of the upload to cancel. */
    public static final String EXTRA_UPLOAD_ID = "net.gotev.uploadservice.extra.UPLOAD_ID";

    private static final String TAG = "UploadService";

    private static final List<RequestObserverDelegate> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final Map<String, Call> RUNNING = new ConcurrentHashMap<>();
    private static final Set<String> CANCELLED = ConcurrentHashMap.newKeySet();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "UploadTask-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });

    private static Handler mainHandler;
    private static boolean cancelReceiverRegistered;

    private UploadTaskRunner() {
    }

    /** Adds an observer of every upload. */
    public static void addObserver(RequestObserverDelegate delegate) {
        OBSERVERS.add(delegate);
    }

    /** Removes an observer added by addObserver. */
    public static void removeObserver(RequestObserverDelegate delegate) {
        OBSERVERS.remove(delegate);
    }

    /** Action of the broadcast that cancels an upload, for the given app. */
    public static String cancelAction(Context context) {
        return context.getPackageName() + ".uploadservice.action.CANCEL_UPLOAD";
    }

    /** Listens, for the life of the process, for cancel broadcasts of this app. */
    static synchronized void registerCancelReceiver(Application application) {
        if (cancelReceiverRegistered || application == null) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String uploadId = intent.getStringExtra(EXTRA_UPLOAD_ID);
                if (uploadId != null) {
                    cancel(uploadId);
                }
            }
        };
        IntentFilter filter = new IntentFilter(cancelAction(application));
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
        cancelReceiverRegistered = true;
    }

    private static void cancel(String uploadId) {
        CANCELLED.add(uploadId);
        Call call = RUNNING.get(uploadId);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Starts an upload in the background.
     *
     * @param context             any context of the app
     * @param uploadId            id reported in the events
     * @param method              HTTP method, e.g. "POST"
     * @param url                 server URL
     * @param body                request body
     * @param files               files the body reads; each must exist when the upload runs
     * @param deleteFilesOnSuccess whether to delete the files after a successful upload
     */
    public static void start(Context context, final String uploadId, final String method, final String url,
                             final RequestBody body, final List<File> files, final boolean deleteFilesOnSuccess) {
        Application app = UploadServiceConfig.getApplication();
        final Context eventContext = app != null ? app : context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runUpload(eventContext, uploadId, method, url, body, files, deleteFilesOnSuccess);
            }
        });
    }

    private static void runUpload(Context context, String uploadId, String method, String url, RequestBody body,
                                  List<File> files, boolean deleteFilesOnSuccess) {
        final long startTime = System.currentTimeMillis();
        long total = -1;
        final long[] sent = {0};
        try {
            for (File file : files) {
                if (!file.isFile()) {
                    throw new FileNotFoundException("File to upload not found: " + file.getPath());
                }
            }
            total = body.contentLength();
            final long totalBytes = total;
            final int[] lastPercent = {-1};
            RequestBody counting = new CountingRequestBody(body, new ProgressListener() {
                @Override
                public void onBytesSent(long bytes) {
                    sent[0] = bytes;
                    UploadInfo info = new UploadInfo(uploadId, startTime, bytes, totalBytes);
                    int percent = info.getProgressPercent();
                    if (percent != lastPercent[0]) {
                        lastPercent[0] = percent;
                        postProgress(context, info);
                    }
                }
            });
            Request request = new Request.Builder().url(url).method(method, counting).build();
            Call call = UploadServiceConfig.getHttpStack().newCall(request);
            RUNNING.put(uploadId, call);
            if (CANCELLED.contains(uploadId)) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                ResponseBody responseBody = response.body();
                byte[] bytes = responseBody != null ? responseBody.bytes() : new byte[0];
                ServerResponse serverResponse = new ServerResponse(response.code(), bytes);
                UploadInfo info = new UploadInfo(uploadId, startTime, sent[0], total);
                if (response.code() >= 200 && response.code() < 400) {
                    if (deleteFilesOnSuccess) {
                        for (File file : files) {
                            if (!file.delete()) {
                                Log.w(TAG, "Could not delete uploaded file " + file.getPath());
                            }
                        }
                    }
                    postSuccess(context, info, serverResponse);
                } else {
                    postError(context, info, new IOException("Upload " + uploadId + " failed: " + serverResponse));
                }
            }
        } catch (Throwable t) {
            Throwable error = CANCELLED.contains(uploadId)
                    ? new IOException("Upload " + uploadId + " cancelled", t) : t;
            postError(context, new UploadInfo(uploadId, startTime, sent[0], total), error);
        } finally {
            RUNNING.remove(uploadId);
            CANCELLED.remove(uploadId);
            postCompleted(context, new UploadInfo(uploadId, startTime, sent[0], total));
        }
    }

    private static void postProgress(final Context context, final UploadInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                for (RequestObserverDelegate observer : OBSERVERS) {
                    observer.onProgress(context, info);
                }
            }
        });
    }

    private static void postSuccess(final Context context, final UploadInfo info, final ServerResponse response) {
        debugLog("Upload " + info.getUploadId() + " succeeded: " + response);
        post(new Runnable() {
            @Override
            public void run() {
                for (RequestObserverDelegate observer : OBSERVERS) {
                    observer.onSuccess(context, info, response);
                }
            }
        });
    }

    private static void postError(final Context context, final UploadInfo info, final Throwable error) {
        debugLog("Upload " + info.getUploadId() + " failed: " + error);
        post(new Runnable() {
            @Override
            public void run() {
                for (RequestObserverDelegate observer : OBSERVERS) {
                    observer.onError(context, info, error);
                }
            }
        });
    }

    private static void postCompleted(final Context context, final UploadInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                for (RequestObserverDelegate observer : OBSERVERS) {
                    observer.onCompleted(context, info);
                }
            }
        });
    }

    /** Runs the event on the main looper; one handler keeps the events in order. */
    private static void post(Runnable event) {
        Handler handler;
        synchronized (UploadTaskRunner.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(event);
    }

    private static void debugLog(String message) {
        if (UploadServiceConfig.isDebug()) {
            Log.d(TAG, message);
        }
    }

    /** Told the running count of body bytes written. */
    private interface ProgressListener {
        void onBytesSent(long bytes);
    }

    /** Wraps a request body and counts the bytes written from it. */
    private static final class CountingRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final ProgressListener listener;

        CountingRequestBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Counting restarts if OkHttp writes the body again (e.g. on a retry).
            ForwardingSink counter = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onBytesSent(written);
                }
            };
            BufferedSink buffered = Okio.buffer(counter);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
