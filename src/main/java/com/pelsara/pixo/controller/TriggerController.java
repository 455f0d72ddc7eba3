/*
 * Fetches a trigger sequence number for an id and hands the caller an Integer instead of raw JSON.
 * TriggerCallback sits between the HTTP layer and the caller. On a non-error reply it reads the
 * first key of the JSON object and completes with a Response holding that integer. Otherwise it
 * logs and forwards the original response to the caller's onFailure. The singleton keeps the
 * context from its first creation.
 */
package com.pelsara.pixo.controller;

import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.util.S;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerController extends Controller {

    private static final String TAG = "TriggerController";

    /** Controller Singleton */
    private static TriggerController instance;

    private TriggerController(Context context) {
        super(context, Mode.REFRESH_ALWAYS);
    }

    public static TriggerController getInstance(Context context) {
        if (instance == null) {
            instance = new TriggerController(context);
        }

        return instance;
    }


    public void getTrigger(final String id, final Callback callback) {
        sendRequest(new TriggerCallback(callback),
                "GetTriggerSequenceNumber",
                Headers.GET_TRIGGER_SEQUENCE_NUMBER,
                id);
    }

    private static class TriggerCallback implements Callback {

        private Callback callback;

        public TriggerCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onCompletion(Response response) {
            if (!response.isError()) {
                try {
                    JSONObject json = response.getJSON();
                    Iterator<String> keys = json.keys();
                    if (keys.hasNext()) {
                        String key = keys.next();
                        // For a reply {"seq": 7} the caller gets a TYPE_OBJECT Response whose
                        // getObject() is Integer 7 and whose message is "7"; only the first key is
                        // read.
                        callback.onCompletion(new Response(Integer.valueOf(json.getInt(key))));
                        return;
                    }
                    // An empty object falls through to onFailure below.
                } catch (JSONException e) {
                    Log.e(TAG, S.get(R.string.e_json_parse));
                }
            }
            // Error responses, non-integer values and empty objects end here. onFailure logs and
            // passes the failure on to the wrapped callback.
            onFailure(response);
        }

        @Override
        public void onFailure(Response response) {
            Log.e(TAG,
                    S.get(R.string.e_request_failed, "GetTriggerSequenceNumber", response.getMessage()));
            // The caller may get a response whose isError() is false here, when a successful reply
            // was empty or held a non-integer value.
            callback.onFailure(response);
        }
    }
}
