/*
 * Stand-in for net.gotev.uploadservice.observer.request.GlobalRequestObserver (gotev's Android
 * Upload Service 4.x): an observer of every upload of the app.
 */
package net.gotev.uploadservice.observer.request;

import android.app.Application;

import net.gotev.uploadservice.UploadTaskRunner;

/**
 * Receives the events of every upload started in the app, from its creation on. It listens until
 * unregistered; being always listening, it never gets onCompletedWhileNotObserving.
 */
public class GlobalRequestObserver {

    private final RequestObserverDelegate delegate;

    public GlobalRequestObserver(Application application, RequestObserverDelegate delegate) {
        this.delegate = delegate;
        UploadTaskRunner.addObserver(delegate);
    }

    /** Stops receiving upload events. */
    public void unregister() {
        UploadTaskRunner.removeObserver(delegate);
    }
}
