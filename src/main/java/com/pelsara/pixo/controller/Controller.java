package com.pelsara.pixo.controller;

import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.http.Http;
import com.pelsara.pixo.realm.RealmCallback;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.realm.RealmQueryExecutor;

import io.realm.RealmResults;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class that all controller must inherit from. Contains the send request & response
 * boilerplate code.
 *
 */
public abstract class Controller {

    private static final String TAG = "Controller";

    /**
     * Keeps the async results of the controllers' queries reachable until their listener fires.
     */
    protected static final Set<RealmResults<?>> PENDING =
            Collections.synchronizedSet(
                    Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>()));

    /**
     * Decides whether refresh stays set after a server request; see refreshExecuted.
     */
    private Mode mode;

    /** Whether the next request must go to the server */
    private boolean refresh;

    /** Android view context */
    private Context context;


    /**
     * Defaults to REFRESH_ALWAYS with refresh set, so every read goes to the server.
     */
    protected Controller(Context context) {
        this.context = context;
        this.mode = Mode.REFRESH_ALWAYS;
        this.refresh = true;
    }

    protected Controller(Context context, Mode mode) {
        this.context = context;
        this.mode = mode;

        // set initial refresh
        if (mode != Mode.REFRESH_NEVER) {
            refresh = true;
        }
    }

    /** update the needs refresh flag */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** Set the context for service caller */
    protected void setContext(Context ctx) {
        this.context = ctx;
    }

    /** Get the context */
    protected Context getContext() {
        return context;
    }

    /** Must be controlled by subclass for reads */
    protected boolean needsRefresh() {
        return refresh;
    }

    /**
     *
     * @param headerKeys keys under Headers.java
     * @param headerValues respective values for key
     *
     * @param callback anonymous inner class to receive results of POST execution
     */
    protected void sendRequest(Callback callback, String action, String[] headerKeys, Object... headerValues) {
        // This overload always contacts the server whatever the refresh flag is, but it still
        // updates the flag.
        JSONObject jsonObject = getRequestObject(action, headerKeys, headerValues);
        if (jsonObject != null) {
            // automatically invalidate before sendRequest is called
            refreshExecuted();

            Http.sendRequest(context, callback, jsonObject);
        } else {
            Log.e(TAG, getContext().getString(R.string.e_json_build));
            // A body that cannot be built (key and value counts differ, or a JSONException) goes
            // to onFailure. No request is sent, and refresh is left unchanged.
            callback.onFailure(new Response(getContext().getString(R.string.display_request_error, action), true));
        }
    }

    /**
     *
     * @param query query to execute to retrieve the data
     *
     * @param callback anonymous inner class to receive results
     * */
    protected void sendRequest(RealmQueryExecutor query, Callback callback, String action, String[] headerKeys, Object... headerValues) {
        // On the server path, the response goes to a RealmCallback built from the query and the
        // caller's callback. Otherwise the query reads Realm at once.
        if (needsRefresh()) {
            JSONObject jsonObject = getRequestObject(action, headerKeys, headerValues);
            if (jsonObject != null) {
                // automatically invalidate before sendRequest is called
                refreshExecuted();

                Http.sendRequest(context, new RealmCallback(query, callback), jsonObject);
            } else {
                Log.e(TAG, getContext().getString(R.string.e_json_build));
                callback.onFailure(new Response(getContext().getString(R.string.display_request_error, action), true));
            }
        } else {
            Log.i(TAG, getContext().getString(R.string.i_realm_read));

            //immediately get from realm
            query.getData(callback, RealmManager.getRealm());
        }
    }

    /**
     *
     * @param headerKeys keys under Headers.java
     * @param headerValues respective values for key
     *
     * @return json object representing the post request body
     * */
    private JSONObject getRequestObject(String action, String[] headerKeys, Object... headerValues) {
        // If either array is null, both are treated as empty, so the body holds only "action".
        // Example: (null, {"x"}) sends {"action":...}.
        if (headerKeys == null || headerValues == null) {
            headerKeys = new String[] {};
            headerValues = new Object[] {};
        }

        // Make sure they line up (values with keys)
        if (headerKeys.length != headerValues.length)
            return null;

        // Make request json object
        try {
            JSONObject request = new JSONObject();
            request.put("action", action);

            for (int i = 0; i < headerKeys.length; i++) {
                Object valueObj = headerValues[i];

                // A null value omits its key from the body instead of sending JSON null.
                // Collections become JSON arrays; anything else, including JSONObject, is put as
                // is.
                if (valueObj == null) {
                    continue;
                } else if (valueObj instanceof Collection<?>) {
                    // value is a list of values
                    JSONArray jsonArray = new JSONArray((Collection<?>)headerValues[i]);
                    request.put(headerKeys[i], jsonArray);
                } else {
                    // value is a single value
                    request.put(headerKeys[i], valueObj);
                }
            }

            return request;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * REFRESH_ALWAYS keeps refresh true. REFRESH_ONCE and REFRESH_NEVER clear it, so later reads
     * come from Realm until setRefresh(true).
     */
    private void refreshExecuted() {
        this.refresh = mode == Mode.REFRESH_ALWAYS;
    }


    public enum  Mode {
        REFRESH_ALWAYS,
        REFRESH_ONCE,
        REFRESH_NEVER
    }
}
