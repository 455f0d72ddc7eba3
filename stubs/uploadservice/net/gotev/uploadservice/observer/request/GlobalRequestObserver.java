/*
 * Stand-in for net.gotev.uploadservice.observer.request.GlobalRequestObserver (gotev's Android
 * Upload Service 4.x): an observer of every upload of the app.
 */
package net.gotev.uploadservice.observer.request;

import android.app.Application;

import net.gotev.uploadservice.UploadTaskRunner;

/**
 * Receives the events of every upload started in the app, from its creation on. It listens for
 * the life of the process; being always listening, it never gets onCompletedWhileNotObserving.
 */
public class GlobalRequestObserver {

    public GlobalRequestObserver(Application application, RequestObserverDelegate delegate) {
        UploadTaskRunner.addObserver(delegate);
    }
}
