/*
 * Stand-in for net.gotev.uploadservice.observer.request.RequestObserverDelegate (gotev's Android
 * Upload Service 4.x): the callbacks an upload observer receives.
 */
package net.gotev.uploadservice.observer.request;

import android.content.Context;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

/**
 * Events of an upload, delivered on the main thread. Each upload gets zero or more onProgress,
 * then onSuccess or onError, then onCompleted.
 */
public interface RequestObserverDelegate {

    /** More bytes were sent. */
    void onProgress(Context context, UploadInfo uploadInfo);

    /** The server answered with a success status (2xx or 3xx). */
    void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    /**
     * The upload failed: a missing file, a network error, a cancel, or an error status from the
     * server.
     */
    void onError(Context context, UploadInfo uploadInfo, Throwable exception);

    /** The upload ended, after onSuccess or onError. */
    void onCompleted(Context context, UploadInfo uploadInfo);

    /** An observed upload ended while the observer was not listening. */
    void onCompletedWhileNotObserving();
}
