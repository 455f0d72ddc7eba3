package com.pelsara.pixo.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Multipart file body that reports upload progress to UploadCallbacks while it is written.
 * Callbacks run on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;
    private static final MediaType CONTENT_TYPE = MediaType.parse("image/*");

    /** Told about the upload of the file. */
    public interface UploadCallbacks {
        /**
         * @param uploaded bytes written so far
         * @param percentage share of the file written, 0 to 100
         */
        void onProgressUpdate(long uploaded, int percentage);

        /** Reading the file or writing the request failed. */
        void onError();

        /** The whole file has been written. */
        void onFinish();

        /** Writing the file has begun. */
        void uploadStart();
    }

    private final File file;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    /**
     * Streams the file. OkHttp may call this more than once (e.g. with a logging interceptor),
     * and every call reports from the start again.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = file.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        handler.post(listener::uploadStart);
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            int lastPercent = -1;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                int percent = total > 0 ? (int) (100 * uploaded / total) : 100;
                // One report per whole percent, so a large file does not flood the main thread.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final long done = uploaded;
                    final int p = percent;
                    handler.post(() -> listener.onProgressUpdate(done, p));
                }
            }
        } catch (IOException e) {
            handler.post(listener::onError);
            throw e;
        }
        handler.post(listener::onFinish);
    }
}
