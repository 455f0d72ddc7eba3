/*
 * Stand-in for net.gotev.uploadservice.okhttp.OkHttpStack (gotev's Android Upload Service 4.x):
 * the HTTP stack that sends uploads with OkHttp.
 */
package net.gotev.uploadservice.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends upload requests through the given OkHttpClient, so they share its interceptors, cookie
 * jar and timeouts.
 */
public class OkHttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    /** A call of the request on this stack's client (used by the library to run an upload). */
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
