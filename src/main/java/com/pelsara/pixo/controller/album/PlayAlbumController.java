/*
 * Sends replace, add and remove album commands for a frame through the inherited sendRequest,
 * logging analytics events first for replace and add. replaceAlbum and addAlbum share the same
 * event logic and differ only in the popup event name and the operation string they pass to
 * playAlbum, while removeAlbum logs nothing. addEvent sends each event to both Facebook App Events
 * and Firebase Analytics.
 */
package com.pelsara.pixo.controller.album;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.util.CommonUtility;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Singleton created with Mode.REFRESH_ALWAYS; the first getInstance call's Context is the one
 * passed to the superclass, and later contexts are ignored.
 */
public class PlayAlbumController extends Controller {

    private static PlayAlbumController instance;

    private PlayAlbumController(Context context) {
        super(context, Mode.REFRESH_ALWAYS);
    }

    public static PlayAlbumController getInstance(Context context) {
        if (instance == null) {
            instance = new PlayAlbumController(context);
        }

        return instance;
    }

    public void replaceAlbum(String albumType, String albumName, String albumId, String frameId, final Callback callback) {
        Bundle bundle = new Bundle();
        this.addEvent("pixo_play_popup_replace", bundle);

        // The popup event is sent before the bundle is filled. An invalid albumType logs only that
        // event. Otherwise the same bundle carries the play event. A "CHANNEL" call, ignoring
        // case, is reported as a public album named by albumName, and any other value as a private
        // album.
        if (CommonUtility.isValid(albumType)) {
            if (albumType.equalsIgnoreCase("CHANNEL")) {
                bundle.putString("contentType", "public album");
                bundle.putString("wherePlayed", "tv");
                bundle.putString("contentName", albumName);
                this.addEvent("PixoAppPlayAlbum", bundle);
            } else {
                bundle.putString("contentType", "album");
                bundle.putString("wherePlayed", "tv");
                bundle.putString("contentName", "private");
                this.addEvent("PixoAppPlayAlbum", bundle);
            }
        }

        playAlbum(albumId, frameId, "replace", callback);
    }

    /**
     * Same analytics as replaceAlbum but with the pixo_play_popup_add event and the "add"
     * operation; for example, albumType "channel" with name "Trip" logs a public album named
     * "Trip".
     */
    public void addAlbum(String albumType, String albumName, String albumId, String frameId, final Callback callback) {

        Bundle bundle = new Bundle();
        this.addEvent("pixo_play_popup_add", bundle);

        if (CommonUtility.isValid(albumType)) {
            if (albumType.equalsIgnoreCase("CHANNEL")) {
                bundle.putString("contentType", "public album");
                bundle.putString("wherePlayed", "tv");
                bundle.putString("contentName", albumName);
                this.addEvent("PixoAppPlayAlbum", bundle);
            } else {
                bundle.putString("contentType", "album");
                bundle.putString("wherePlayed", "tv");
                bundle.putString("contentName", "private");
                this.addEvent("PixoAppPlayAlbum", bundle);
            }
        }

        playAlbum(albumId, frameId, "add", callback);
    }

    /**
     * Removal logs no event and goes straight to playAlbum.
     */
    public void removeAlbum(String albumId, String frameId, final Callback callback) {
        playAlbum(albumId, frameId, "remove", callback);
    }

    /**
     * opration is the operation string, "replace", "add" or "remove" from the methods above, sent
     * ahead of the album and frame ids.
     */
    private void playAlbum(String albumId, String frameId, String opration, final Callback callback) {
        sendRequest(callback, "PlayAlbum", Headers.PLAY_ALBUM, opration, albumId, frameId);

    }

    /**
     * A new App Events logger is created on each call. Both services get the same event name and
     * bundle and are bound to the application instance, not to the controller's context.
     */
    public void addEvent(String eventName, Bundle param) {
        Log.d("PlayAlbunController", "Logging event --- ##### " + eventName + " #####");
        AppEventsLogger logger = AppEventsLogger.newLogger(Pixo.getAppInstance());
        logger.logEvent(eventName, param);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(Pixo.getAppInstance());
        mFirebaseAnalytics.logEvent(eventName, param);
    }
}
