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

    public void replaceAlbum(String API_call, String Param, String data, String deviceid, final Callback callback) {
        Bundle bundle = new Bundle();
        this.addEvent("pixo_play_popup_replace", bundle);

        // The popup event is sent before the bundle is filled. An invalid API_call logs only that
        // event. Otherwise the same bundle carries the play event. A "CHANNEL" call, ignoring
        // case, is reported as a public album named by Param, and any other value as a private
        // album.
        if (CommonUtility.isValid(API_call)) {
            if (API_call.equalsIgnoreCase("CHANNEL")) {
                bundle.putString("contentType", "public album");
                bundle.putString("wherePlayed", "tv");
                bundle.putString("contentName", Param);
                this.addEvent("PixoAppPlayAlbum", bundle);
            } else {
                bundle.putString("contentType", "album");
                bundle.putString("wherePlayed", "tv");
                bundle.putString("contentName", "private");
                this.addEvent("PixoAppPlayAlbum", bundle);
            }
        }

        playAlbum(data, deviceid, "replace", callback);
    }

    public void addAlbum(String API_call, String param, String data, String deviceid, final Callback callback) {

        Bundle bundle = new Bundle();
        this.addEvent("pixo_play_popup_add", bundle);

        if (CommonUtility.isValid(API_call)) {
            if (API_call.equalsIgnoreCase("CHANNEL")) {
                bundle.putString("contentType", "public album");
                bundle.putString("wherePlayed", "tv");
                bundle.putString("contentName", param);
                this.addEvent("PixoAppPlayAlbum", bundle);
            } else {
                bundle.putString("contentType", "album");
                bundle.putString("wherePlayed", "tv");
                bundle.putString("contentName", "private");
                this.addEvent("PixoAppPlayAlbum", bundle);
            }
        }

        playAlbum(data, deviceid, "add", callback);
    }

    /**
     * Logs no analytics event, unlike replace and add.
     */
    public void removeAlbum(String data, String deviceid, final Callback callback) {
        playAlbum(data, deviceid, "remove", callback);
    }

    private void playAlbum(String data, String deviceid, String opration, final Callback callback) {
        sendRequest(callback, "PlayAlbum", Headers.PLAY_ALBUM, opration, data, deviceid);

    }

    /**
     * Each event goes under the same name and bundle to both the Facebook App Events logger and
     * Firebase Analytics.
     */
    public void addEvent(String APIName, Bundle param) {
        Log.d("PlayAlbunController", "Logging event --- ##### " + APIName + " #####");
        AppEventsLogger logger = AppEventsLogger.newLogger(Pixo.getAppInstance());
        logger.logEvent(APIName, param);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(Pixo.getAppInstance());
        mFirebaseAnalytics.logEvent(APIName, param);
    }
}
