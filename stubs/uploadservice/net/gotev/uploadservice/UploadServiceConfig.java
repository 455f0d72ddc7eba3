/*
 * Stand-in for net.gotev.uploadservice.UploadServiceConfig (gotev's Android Upload Service 4.x):
 * the library's one-time set-up, done in Application.onCreate.
 */
package net.gotev.uploadservice;

import android.app.Application;

import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.OkHttpClient;

/**
 * Holds the application, the default notification channel and the HTTP stack that uploads use.
 */
public final class UploadServiceConfig {

    private static Application application;
    private static String defaultNotificationChannel;
    private static boolean debug;
    private static OkHttpStack httpStack;

    private UploadServiceConfig() {
    }

    /**
     * Sets the library up; call once from Application.onCreate.
     *
     * @param context                    the application
     * @param defaultNotificationChannel id of the notification channel for upload notifications
     * @param debug                      whether to log each upload's events
     */
    public static synchronized void initialize(Application context, String defaultNotificationChannel,
                                               boolean debug) {
        UploadServiceConfig.application = context;
        UploadServiceConfig.defaultNotificationChannel = defaultNotificationChannel;
        UploadServiceConfig.debug = debug;
        UploadTaskRunner.registerCancelReceiver(context);
    }

    /** The HTTP stack that sends uploads; by default a plain OkHttpClient. */
    public static synchronized void setHttpStack(OkHttpStack stack) {
        httpStack = stack;
    }

    static synchronized OkHttpStack getHttpStack() {
        if (httpStack == null) {
            httpStack = new OkHttpStack(new OkHttpClient());
        }
        return httpStack;
    }

    /** The application given to initialize, or null before it. */
    static synchronized Application getApplication() {
        return application;
    }

    static synchronized boolean isDebug() {
        return debug;
    }
}
