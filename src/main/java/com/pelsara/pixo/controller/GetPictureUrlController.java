/*
 * Lazily created singleton that asks the server for picture URLs through the base sendRequest. It
 * uses REFRESH_ALWAYS and keeps the context passed on the first getInstance call.
 */
package com.pelsara.pixo.controller;

import android.content.Context;

import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.http.Headers;

import org.json.JSONArray;

// This class is responsible for HTTP requests to retrieve photo's URL(s)

public class GetPictureUrlController extends Controller {

    /** Controller Singleton */
    private static GetPictureUrlController instance;

    private GetPictureUrlController(Context context) {
        super(context, Mode.REFRESH_ALWAYS);
    }

    public static GetPictureUrlController getInstance(Context context) {
        if (instance == null) {
            instance = new GetPictureUrlController(context);
        }

        return instance;
    }

    public void getPictureUrl(String id,
                              int height,
                              int width,
                              Callback callback) {
        // Seven values line up by position with Headers.GET_PICTURE_URL. The null ones are dropped
        // from the body, so one lookup sends id, height, width and the fixed "l".
        sendRequest(callback,
                "GetPictureUrl",
                Headers.GET_PICTURE_URL,
                id,
                null,
                Integer.valueOf(height),
                Integer.valueOf(width),
                null,
                null,
                "l");
    }

    public void getPictureUrls(JSONArray ids,
                               Callback callback) {
        // Same action with only the ids array filled in; every other slot is null and left out of
        // the body.
        sendRequest(callback,
                "GetPictureUrl",
                Headers.GET_PICTURE_URL,
                null,
                ids,
                null,
                null,
                null,
                null,
                null);
    }

}
